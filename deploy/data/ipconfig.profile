; The IP configuration of a server: detects its network cards, binds IP to them and sets its
; host name, domain and name servers.
[Profile]
Product=com.novell.application.install.server.ipconfig.IPConfigNode
Name=IP Configuration
Destination=netware://Servers/FS1/FileSystem/SYS
