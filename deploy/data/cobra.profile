; The server install: Typical installs the "default" set, Web the "web" set, Custom what is ticked.
[Profile]
Product=com.novell.application.install.server.cobra.CobraInstallNode
Name=Server Install
Destination=netware://Servers/FS1/FileSystem/SYS
Nodes=DNS,WEB,FTP

[DNS]
Name=DNS and DHCP Services
Files=dns.zip
Sets=default

[WEB]
Name=Web Server
Files=web.zip
Sets=web

[FTP]
Name=FTP Server
Files=ftp.zip
Sets=default,web
