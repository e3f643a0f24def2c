/*
 * Provides the French texts for the base bundle's keys through ListResourceBundle. getBundle
 * selects this class for a French-language locale and falls back to the base class for keys
 * missing here. The size rows repeat the base values. The table uses two ways of writing an
 * apostrophe, chosen by whether the row has placeholders, so an edited row must keep the form that
 * matches its kind.
 */
package com.novell.admin.security.util;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * The _fr suffix is what ResourceBundle's candidate search for a French locale finds, and the base
 * UTILResourceBundle becomes this bundle's parent for keys absent here.
 */
public class UTILResourceBundle_fr extends ListResourceBundle {     
   
	/**
	 * Called by the superclass on the first lookup. The returned static array is shared, so its
	 * Dimension values are the same objects for every caller and must not be changed in place.
	 */
	public Object[][] getContents() {
      // If a row with placeholders, such as OBJECT_DELETION_ERROR_MSG, were passed through
      // java.text.MessageFormat with a lone apostrophe, that apostrophe would open a quoted
      // section, and the {0} or {1} after it would not be filled.
      return contents;
   }
  
   /**
    * Inside double-quoted Java literals, \' is just an apostrophe and needs no escape; a message
    * with placeholders is filled by MessageFormat, so its apostrophes are written ''. Translated
    * messages must keep every placeholder number the base text uses.
    */
   private static final Object[][] contents ={
      {"UNSUPPORTED_CREATOR_SNAPIN_NAME", "Créateur d\'objet non pris en charge"},
      { "OBJECT_CREATION_ERROR_TITLE", "Erreur de création d\'objet" },
      { "OBJECT_ALREADY_EXISTS_ERROR_MSG", "Un objet du type {0} existe déjà. Un seul objet de ce type est autorisé. Le nom de l''objet existant est {1}." },
      { "PARENT_OBJECT_ACCESS_ERROR_MSG", "Impossible d\'accéder aux informations sur le conteneur parent de ce nouvel objet." },
      { "OBJECT_REFERENCE_DN_ERROR_MSG", "Impossible de définir la référence du nom distinctif {0} sur le nouvel objet." },
      { "OBJECT_DELETION_ERROR_TITLE", "Erreur de suppression de l\'objet" },
      { "OBJECT_DELETION_ERROR_MSG", "Étant donné qu''il est impossible de créer une référence de nom distinctif pour le nouvel objet {0} nommé {1}, nous avons tenté de supprimer l''objet. La suppression a échoué. Supprimez manuellement l''objet." },
      { "OBJECT_NAME_TOO_LONG_TITLE", "Nom trop long" },
      { "OBJECT_NAME_TOO_LONG_MSG", "Le nom {0} dépasse la longueur maximale autorisée de {1} caractères." },
      { "OBJECT_NAME_ALREADY_USED_TITLE", "Conflit de nom d\'objet" },
      { "OBJECT_NAME_ALREADY_USED_MSG", "Il existe déjà un objet nommé {0} dans le conteneur sélectionné. Les objets d''un conteneur doivent avoir des noms uniques." },
      { "OBJECT_CREATE_SPI_EXCEPTION_MSG", "Impossible de créer l\'objet à cause de l\'erreur ci-dessus." },
      { "OBJECT_CREATE_VETOED_EXCETPION_MSG", "Création d\'objet opposée par veto" },
      { "UNSUPPORTED_PLATFORM_TITLE", "Plate-forme non prise en charge" },
      { "UNSUPPORTED_PLATFORM_MSG", "Cette fonction n\'est pas disponible sur cette plate-forme." },
      { "UNSUPPORTED_CREATOR_TITLE", "Création non prise en charge" },
      { "UNSUPPORTED_CREATOR_MSG", "Cet objet ne peut pas être créé dans ConsoleOne." },
      { "CANCEL_BTN", "Annuler" },
      { "OK_BTN", "OK" },
      { "LEFT_BTN", "Retirer" },
      { "RIGHT_BTN", "Ajouter" },
      { "UP_BTN", "actif" },
      { "DOWN_BTN", "Inactif" },
      { "BROWSE", "Parcourir" },
      
      {"PROGRESS_BAR_DIMENSION", new Dimension(300,25)},
	  {"BUSY_DLG_WIDTH", new Integer(400)},
	  {"BUSY_DLG_HEIGHT", new Integer(220)},
	  {"PREFERRED_WIDTH", new Integer(380)},
	  {"PREFERRED_HEIGHT", new Integer(275)},
	  {"PROPERTY_PAGE_DIMENSION", new Dimension(640,480)},   
      {"BROWSE_BUTTON_DIMENSION", new Dimension(20,20)},
      {"REVERSE_BUTTON_DIMENSION", new Dimension(20,20)},
   };
}
