/*
 * Supplies the Japanese texts for the base bundle's keys through ListResourceBundle. getBundle
 * chooses this class for a Japanese-language locale and uses the base class for any key it lacks.
 * The size rows repeat the base values, so the dialogs keep the same dimensions in this locale.
 */
package com.novell.admin.security.util;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * The _ja suffix ties this class to the UTILResourceBundle family, and the base class acts as its
 * parent for fallback lookups.
 */
public class UTILResourceBundle_ja extends ListResourceBundle {     
   
	/**
	 * The superclass reads this table once and builds its lookup map from it.
	 */
	public Object[][] getContents() {
      return contents;
   }
                                                                                
   /**
    * Japanese word order moves the slots within each sentence, but every number keeps its meaning.
    * For example, OBJECT_NAME_TOO_LONG_MSG with "Sales" and 64 puts Sales first and 64 just before
    * the word for characters. The non-ASCII literals compile correctly only when the compiler's
    * source encoding matches the file's encoding. The size rows still need getObject and a cast.
    */
   private static final Object[][] contents ={
      {"UNSUPPORTED_CREATOR_SNAPIN_NAME", "オブジェクト作成者未サポート"},
      { "OBJECT_CREATION_ERROR_TITLE", "オブジェクト作成エラー" },
      { "OBJECT_ALREADY_EXISTS_ERROR_MSG", "タイプ {0} のオブジェクトはすでに存在しています。このタイプのオブジェクトは1つだけ許可されます。既存オブジェクトの名前は {1} です。" },
      { "PARENT_OBJECT_ACCESS_ERROR_MSG", "この新しいオブジェクトのペアレントコンテナに関する情報にアクセスできません。" },
      { "OBJECT_REFERENCE_DN_ERROR_MSG", "新しいオブジェクトに対して識別名のリファレンス {0} を設定できません。" },
      { "OBJECT_DELETION_ERROR_TITLE", "オブジェクト削除エラー" },
      { "OBJECT_DELETION_ERROR_MSG", "新規オブジェクト {0} (名前 {1}) への識別名のリファレンスを作成できなかったため、オブジェクトを削除しようとしましたが、削除操作に失敗しました。このオブジェクトを手動で削除してください。" },
      { "OBJECT_NAME_TOO_LONG_TITLE", "名前が長すぎます" },
      { "OBJECT_NAME_TOO_LONG_MSG", "名前 {0} は、{1} 文字の最大許容値を超えています。" },
      { "OBJECT_NAME_ALREADY_USED_TITLE", "オブジェクト名の矛盾" },
      { "OBJECT_NAME_ALREADY_USED_MSG", "名前 {0} を持つオブジェクトが選択されたコンテナにすでに存在します。同一コンテナ内のオブジェクトは、固有の名前を持つ必要があります。" },
      { "OBJECT_CREATE_SPI_EXCEPTION_MSG", "上記エラーのため、オブジェクトを作成できません。" },
      { "OBJECT_CREATE_VETOED_EXCETPION_MSG", "オブジェクトの作成が拒否されました。" },
      { "UNSUPPORTED_PLATFORM_TITLE", "プラットフォーム未サポート" },
      { "UNSUPPORTED_PLATFORM_MSG", "この機能は、このプラットフォームではサポートされていません。" },
      { "UNSUPPORTED_CREATOR_TITLE", "オブジェクト作成未サポート" },
      { "UNSUPPORTED_CREATOR_MSG", "このオブジェクトはConsoleOneで作成することはできません。" },
      { "CANCEL_BTN", "キャンセル" },
      { "OK_BTN", "OK" },
      { "LEFT_BTN", "削除" },
      { "RIGHT_BTN", "追加" },
      { "UP_BTN", "アップ" },
      { "DOWN_BTN", "停止中" },
      { "BROWSE", "参照" },

      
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
