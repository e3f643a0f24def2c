[Profile]
Product=com.novell.application.install.WizardTest$Product
Name=Test Product
