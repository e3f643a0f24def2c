/*
 * Provides the Traditional Chinese (zh_TW) version of the shared key set, mapping each key to a
 * localized title, message or button label, or to a fixed Dimension or Integer size. The
 * ResourceBundle machinery picks this class by its locale suffix, pulls the rows once through
 * getContents and serves later getString or getObject calls from the resulting map. Placeholders
 * such as {0} and {1} in messages must be filled in when they are formatted.
 */
package com.novell.admin.security.util;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Adds nothing to ListResourceBundle except the table; every lookup behaviour is inherited.
 */
public class UTILResourceBundle_zh_TW extends ListResourceBundle{

	/**
	 * Gives the inherited lookup code the static array; each row must be a non-null key followed
	 * by a non-null value, or loading throws NullPointerException.
	 */
	public Object[][] getContents()
	{
	  return contents;
	}

	private static final Object[][] contents =
	new Object[][]
	{
		// NOTE: The value strings can be modified, but the keys must NOT be 
		// changed.
		/* 0 */
		{"UNSUPPORTED_CREATOR_SNAPIN_NAME", "不支援的物件建立者"},
		/* 1 */
		{"OBJECT_CREATION_ERROR_TITLE", "物件建立的錯誤"},
		/* 2 */
		{"OBJECT_ALREADY_EXISTS_ERROR_MSG", "一個類型 {0} 的物件已經存在。只允許存在一個此類型的物件。現存的物件名稱為 {1}。"},
		/* 3 */
		{"PARENT_OBJECT_ACCESS_ERROR_MSG", "無法存取在父容器上有關此新物件的資訊。"},
		/* 4 */
		{"OBJECT_REFERENCE_DN_ERROR_MSG", "無法設定此新物件的辨識名稱參考 {0}。"},
		/* 5 */
		{"OBJECT_DELETION_ERROR_TITLE", "物件刪除錯誤"},
		/* 6 */
		{"OBJECT_DELETION_ERROR_MSG", "因為無法建立此新物件 {0} 的辨識名稱參考 {1}，所以正在嘗試刪除此物件。但是刪除動作無法完成。請用手動方式來刪除此物件。"},
		/* 7 */
		{"OBJECT_NAME_TOO_LONG_TITLE", "名稱太長"},
		/* 8 */
		{"OBJECT_NAME_TOO_LONG_MSG", "名稱 {0} 超出  {1} 字元的最大允許長度。"},
		/* 9 */
		{"OBJECT_NAME_ALREADY_USED_TITLE", "物件名稱衝突"},
		/*10 */
		{"OBJECT_NAME_ALREADY_USED_MSG", "使用名稱 {0} 的物件已存在於選取的容器中。容器中的物件必須有獨特的名稱。"},
		/*11 */
		{"OBJECT_CREATE_SPI_EXCEPTION_MSG", "由於上述錯誤，所以無法建立物件。"},
		/*12 */
		{"OBJECT_CREATE_VETOED_EXCETPION_MSG", "建立物件被拒"},
		/*13 */
		{"UNSUPPORTED_PLATFORM_TITLE", "不支援的平台"},
		/*14 */
		{"UNSUPPORTED_PLATFORM_MSG", "無法在此平台上使用此功能。"},
		/*15 */
		{"UNSUPPORTED_CREATOR_TITLE", "不支援的建立"},
		/*16 */
		{"UNSUPPORTED_CREATOR_MSG", "無法在 ConsoleOne 內建立此物件。"},
		/*17 */
		{"CANCEL_BTN", "取消"},
		/*18 */
		{"OK_BTN", "確定"},
		/*19 */
		{"LEFT_BTN", "移除"},
		/*20 */
		{"RIGHT_BTN", "新增"},
		/*21 */
		{"UP_BTN", "啟動"},
		/*22 */
		{"DOWN_BTN", "下移"},
		/*23 */
		{"BROWSE", "瀏覽"},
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
