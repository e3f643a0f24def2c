; The licensing services update: the files of nls.zip go to the SYS volume of each server ticked,
; and a 4.x server also gets the snap-in files under public/ beside this profile (the folder the
; update is started in). The update points Destination at each server's SYS volume in turn.
[Profile]
Product=com.novell.service.licensing.nlsi.UpdateNLSProduct
Name=Update Licensing Services
Destination=netware://Servers/FS1/FileSystem/SYS
Nodes=NLS

[NLS]
Name=Licensing Services
Files=nls.zip
