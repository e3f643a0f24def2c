/*
 * Provides the Simplified Chinese (zh_CN) version of the same key set: localized error titles,
 * error messages and button labels, plus fixed Dimension and Integer sizes for dialogs, buttons
 * and pages. ResourceBundle.getBundle selects the class by its locale suffix and reads its pairs
 * through getContents, after which callers look values up by key.
 */
package com.novell.admin.security.util;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Holds no state beyond the shared static table; lookup, caching and fallback to a parent bundle
 * come from the inherited ResourceBundle code.
 */
public class UTILResourceBundle_zh_CN extends ListResourceBundle{


	/**
	 * Returns the static array itself rather than a copy, which ListResourceBundle reads to build
	 * its key map.
	 */
	public Object[][] getContents()
	{
	  return contents;
	}

	/**
	 * Rows 24 to 31 repeat the sizes used by the other locales unchanged. The Integer entries must
	 * be fetched with getObject and cast, since getString accepts only String values. A null key
	 * or value in any row would make the map load throw NullPointerException.
	 */
	private static final Object[][] contents =
	new Object[][]
	{
		// NOTE: The value strings can be modified, but the keys must NOT be 
		// changed.
		/* 0 */
		{"UNSUPPORTED_CREATOR_SNAPIN_NAME", "不支持对象创建器"},
		/* 1 */
		{"OBJECT_CREATION_ERROR_TITLE", "对象创建错误"},
		/* 2 */
		{"OBJECT_ALREADY_EXISTS_ERROR_MSG", "已存在一个 {0} 类型的对象。只允许有一个此类型的对象。现有对象的名称是 {1}。"},
		/* 3 */
		{"PARENT_OBJECT_ACCESS_ERROR_MSG", "无法访问此新对象的父树枝上的信息。"},
		/* 4 */
		{"OBJECT_REFERENCE_DN_ERROR_MSG", "无法设置对新对象的判别名参照 {0}。"},
		/* 5 */
		{"OBJECT_DELETION_ERROR_TITLE", "对象删除错误"},
		/* 6 */
		{"OBJECT_DELETION_ERROR_MSG", "由于无法创建对新对象 {0}（名为 {1}）的判别名参照，尝试删除此对象。但删除操作失败。请手工删除此对象。"},
		/* 7 */
		{"OBJECT_NAME_TOO_LONG_TITLE", "名称太长"},
		/* 8 */
		{"OBJECT_NAME_TOO_LONG_MSG", "名称 {0} 超出了最大允许长度（{1} 个字符）。"},
		/* 9 */
		{"OBJECT_NAME_ALREADY_USED_TITLE", "对象名冲突"},
		/*10 */
		{"OBJECT_NAME_ALREADY_USED_MSG", "所选树枝中已经有一个名为 {0} 的对象。树枝中各对象的名称必须唯一。"},
		/*11 */
		{"OBJECT_CREATE_SPI_EXCEPTION_MSG", "由于以上错误，不能创建该对象。"},
		/*12 */
		{"OBJECT_CREATE_VETOED_EXCETPION_MSG", "对象创建被否决"},
		/*13 */
		{"UNSUPPORTED_PLATFORM_TITLE", "不支持的平台"},
		/*14 */
		{"UNSUPPORTED_PLATFORM_MSG", "这个平台上没有此功能。"},
		/*15 */
		{"UNSUPPORTED_CREATOR_TITLE", "不支持的创建"},
		/*16 */
		{"UNSUPPORTED_CREATOR_MSG", "在 ConsoleOne 中不能创建此对象。."},
		/*17 */
		{"CANCEL_BTN", "取消"},
		/*18 */
		{"OK_BTN", "确定"},
		/*19 */
		{"LEFT_BTN", "去除"},
		/*20 */
		{"RIGHT_BTN", "添加"},
		/*21 */
		{"UP_BTN", "上移"},
		/*22 */
		{"DOWN_BTN", "下移"},
		/*23 */
		{"BROWSE", "浏览"},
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
