; The remote server upgrade: copies the upgrade files from the server CD (the folder the wizard
; runs in, two levels below the CD's root) to the chosen server and starts its upgrade from the
; staging area (a copy of the CD on a server).
[Profile]
Product=com.novell.application.install.server.rupgrade.RemoteUpgradeNode
Name=Remote Server Upgrade
Source=netware://Servers/FS1/FileSystem/SYS/STAGE
