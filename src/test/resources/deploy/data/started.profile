[Profile]
Product=com.novell.application.install.deploy.DeployTest$Started
Name=Started Product
