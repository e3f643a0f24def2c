/*
 * Supplies the Portuguese texts for the base bundle's keys through ListResourceBundle. getBundle
 * chooses this class for a Portuguese-language locale and falls back to the base class for any key
 * missing here. The size rows copy the base values, so the layout does not change with this
 * locale.
 */
package com.novell.admin.security.util;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * The _pt suffix is the name getBundle's candidate search matches, and the base UTILResourceBundle
 * becomes the parent consulted for keys absent here.
 */
public class UTILResourceBundle_pt extends ListResourceBundle {     
   
	/**
	 * The superclass calls this once, when it first needs its lookup map, and receives the static
	 * array itself.
	 */
	public Object[][] getContents() {
      return contents;
   }
  
   /**
    * Every key of the base table also appears here. A key deleted from this table would fall back
    * to the English text instead of failing, while a key found in no bundle makes the lookup throw
    * MissingResourceException. Placeholders keep their English numbering:
    * OBJECT_DELETION_ERROR_MSG with "A" and "B" gives "...para o novo objeto A chamado B, tentamos
    * apagar o objeto...". The Dimension values are mutable objects shared by all lookups.
    */
   private static final Object[][] contents ={
      {"UNSUPPORTED_CREATOR_SNAPIN_NAME", "Criador de Objeto não suportado"},
      { "OBJECT_CREATION_ERROR_TITLE", "Erro ao criar objeto" },
      { "OBJECT_ALREADY_EXISTS_ERROR_MSG", "Já existe um objeto do tipo {0}. Só é permitido um objeto deste tipo. O nome do objeto existente é {1}." },
      { "PARENT_OBJECT_ACCESS_ERROR_MSG", "Incapaz de acessar informações no container pai para este novo objeto." },
      { "OBJECT_REFERENCE_DN_ERROR_MSG", "Incapaz de configurar referência de nome exclusivo {0} para o novo objeto." },
      { "OBJECT_DELETION_ERROR_TITLE", "Erro de exclusão de objeto" },
      { "OBJECT_DELETION_ERROR_MSG", "Como foi impossível criar a referência do nome exclusivo para o novo objeto {0} chamado {1}, tentamos apagar o objeto. Houve falha na exclusão. Apague o objeto manualmente." },
      { "OBJECT_NAME_TOO_LONG_TITLE", "Nome muito longo" },
      { "OBJECT_NAME_TOO_LONG_MSG", "O nome {0} excede a extensão máxima permitida de {1} caracteres." },
      { "OBJECT_NAME_ALREADY_USED_TITLE", "Conflito de Nome de Objeto" },
      { "OBJECT_NAME_ALREADY_USED_MSG", "Um objeto com o nome {0} já existe no container selecionado. Os objetos de um container devem ter nomes exclusivos." },
      { "OBJECT_CREATE_SPI_EXCEPTION_MSG", "Incapaz de criar o objeto por causa do erro acima." },
      { "OBJECT_CREATE_VETOED_EXCETPION_MSG", "Proibida a criação de objeto" },
      { "UNSUPPORTED_PLATFORM_TITLE", "Plataforma não suportada" },
      { "UNSUPPORTED_PLATFORM_MSG", "Este recurso não está disponível nesta plataforma." },
      { "UNSUPPORTED_CREATOR_TITLE", "Criação não suportada" },
      { "UNSUPPORTED_CREATOR_MSG", "Impossível criar este objeto no ConsoleOne." },
      { "CANCEL_BTN", "Cancelar" },
      { "OK_BTN", "OK" },
      { "LEFT_BTN", "Remover" },
      { "RIGHT_BTN", "adicionar" },
      { "UP_BTN", "ativar" },
      { "DOWN_BTN", "Desativar" },
      { "BROWSE", "Pesquisar" },
      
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
