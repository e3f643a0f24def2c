; Updating a tree's directory services: the response file's [NDM:Mode] PrepareNDS picks the mode.
; Run from this folder: the modules are copied from ..\products (deploy/products).
[Profile]
Product=com.novell.application.install.updatends.UpdateNDSProduct
Name=Update NDS
