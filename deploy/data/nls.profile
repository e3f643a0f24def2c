; The licensing services update: the files of nls.zip go to the SYS volume of each server ticked,
; and a 4.x server also gets the snap-in files under public/ beside this profile (the folder the
; update is started in).
[Profile]
Product=com.novell.service.licensing.nlsi.UpdateNLSProduct
Name=Update Licensing Services
Destination=netware://Servers
Nodes=NLS

[NLS]
Name=Licensing Services
Files=nls.zip
