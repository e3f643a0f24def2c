/*
 * Supplies the Russian-locale table of dialog titles, error messages, button labels and layout
 * sizes, as a java.util.ListResourceBundle subclass. The standard ResourceBundle lookup selects
 * this class by its locale suffix, calls getContents for the key/value pairs and then answers
 * getString or getObject requests by key. Message texts contain numbered placeholders such as {0}
 * and {1}, which must be filled in when the message is formatted.
 */
package com.novell.admin.security.util;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Has no constructor or state of its own; all lookups run through the inherited ResourceBundle
 * methods, so adding an entry only needs a new key/value row here.
 */
public class UTILResourceBundle_ru extends ListResourceBundle{

	/**
	 * ListResourceBundle calls this when it first builds its key map and reads each row as a
	 * {String key, Object value} pair; a null key or value makes that load throw
	 * NullPointerException.
	 */
	public Object[][] getContents()
	{
	  return contents;
	}

	/**
	 * Thirty-two rows, numbered 0 to 31 by the inline markers and shared by every instance. Rows 0
	 * to 23 hold String values for getString; rows 24 to 31 hold Dimension and Integer sizes,
	 * which must be read with getObject because getString would throw ClassCastException on them.
	 * If a key appeared twice, the later row would overwrite the earlier one when the map is
	 * built.
	 */
	private static final Object[][] contents =
	new Object[][]
	{
		/* 0 */
		{"UNSUPPORTED_CREATOR_SNAPIN_NAME", "Неподдерживаемый создатель объекта"},
		/* 1 */
		{"OBJECT_CREATION_ERROR_TITLE", "Ошибка создания объекта"},
		/* 2 */
		{"OBJECT_ALREADY_EXISTS_ERROR_MSG", "Объект типа {0} уже существует. Разрешен только один объект этого типа. Имя существующего объекта - {1}."},
		/* 3 */
		{"PARENT_OBJECT_ACCESS_ERROR_MSG", "Невозможен доступ к информации этого нового объекта в родительском контейнере."},
		/* 4 */
		{"OBJECT_REFERENCE_DN_ERROR_MSG", "Невозможно установить ссылку {0} характерного имени для нового объекта."},
		/* 5 */
		{"OBJECT_DELETION_ERROR_TITLE", "Ошибка удаления объекта"},
		/* 6 */
		{"OBJECT_DELETION_ERROR_MSG", "Так как мы не смогли создать ссылку характерного имени для нового объекта {0}, имеющего имя {1}, мы пытались удалить объект. Произошел сбой операции удаления. Удалите объект вручную."},
		/* 7 */
		{"OBJECT_NAME_TOO_LONG_TITLE", "Слишком длинное имя"},
		/* 8 */
		{"OBJECT_NAME_TOO_LONG_MSG", "Длина имени {0} превышает максимально допустимую {1}."},
		/* 9 */
		{"OBJECT_NAME_ALREADY_USED_TITLE", "Конфликт имен объектов"},
		/*10 */
		{"OBJECT_NAME_ALREADY_USED_MSG", "Объект с именем {0} уже существует в выбранном контейнере. Объекты, входящие в один контейнер, должны иметь уникальные имена."},
		/*11 */
		{"OBJECT_CREATE_SPI_EXCEPTION_MSG", "Невозможно создать объект вследствие предыдущей ошибки."},
		/*12 */	
		{"OBJECT_CREATE_VETOED_EXCETPION_MSG", "Создание объекта запрещено"},
		/*13 */
		{"UNSUPPORTED_PLATFORM_TITLE", "Неподдерживаемая платформа"},
		/*14 */
		{"UNSUPPORTED_PLATFORM_MSG", "Эта возможность недоступна на данной платформе."},
		/*15 */	
		{"UNSUPPORTED_CREATOR_TITLE", "Неподдерживаемое создание"},
		/*16 */
		{"UNSUPPORTED_CREATOR_MSG", "Этот объект нельзя создать в ConsoleOne."},
		/*17 */
		{"CANCEL_BTN", "Отмена"},
		/*18 */
		{"OK_BTN", "ОК"},
		/*19 */
		{"LEFT_BTN", "Удалить"}, 
		/*20 */
		{"RIGHT_BTN", "добавить"}, 
		/*21 */
		{"UP_BTN", "Вверх"}, 
		/*22 */
		{"DOWN_BTN", "Вниз"},
		/*23 */
		{"BROWSE", "Просмотр"},
		/*24 */
		{"PROGRESS_BAR_DIMENSION", new Dimension(300,25)},
		/*25 */
		{"BUSY_DLG_WIDTH", new Integer(400)},
		/*26 */
		{"BUSY_DLG_HEIGHT", new Integer(220)},
		/*27 */
		{"PREFERRED_WIDTH", new Integer(380)},
		/*28 */
		{"PREFERRED_HEIGHT", new Integer(275)},
		/*29 */
		{"PROPERTY_PAGE_DIMENSION", new Dimension(640,480)},
		/*30 */
		{"BROWSE_BUTTON_DIMENSION", new Dimension(20,20)},
		/*31 */
		{"REVERSE_BUTTON_DIMENSION", new Dimension(20,20)},

                        		
	}; // end of new Object[][]

}
