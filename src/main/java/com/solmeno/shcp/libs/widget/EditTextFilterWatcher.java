/*
 * Strips a fixed set of punctuation and control characters from an EditText as the user types, and
 * trims text whose UTF-8 byte count exceeds maxLen. onTextChanged passes the field's text through
 * stringFilter and writes it back only when something was removed. It then stores the resulting
 * byte count in cou, which afterTextChanged reads to decide whether to delete text before the
 * cursor.
 */
package com.solmeno.shcp.libs.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditTextFilterWatcher implements TextWatcher {
	private int maxLen;
	/**
	 * UTF-8 byte length of the field's text, handed from onTextChanged to afterTextChanged; "ab"
	 * counts 2, and one CJK character counts 3.
	 */
	private int cou = 0;
	int selectionStart = 0;
	int selectionEnd = 0;
	private EditText editText = null;
	private boolean filteFlag = false;
	Context context;
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;

	public EditTextFilterWatcher(Context context, int maxLen, EditText editText) {
		this.context = context;
		this.maxLen = maxLen;
		this.editText = editText;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s != null && s.length() > 0) {
			try {
				cou = (s.toString().getBytes("utf-8")).length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				cou = 0;
			}
		} else {
			cou = 0;
		}

		String editable = editText.getText().toString();
		String str = stringFilter(editable);
		// The text is rewritten only when stringFilter removed something, so a pass over text that
		// is already filtered does not call setText again.
		if (filteFlag) {
			editText.setText(str);
			editText.setSelection(editText.getText().length());
		}

		String ss = editText.getText().toString();
		if (ss != null && ss.length() > 0) {
			try {
				cou = (ss.toString().getBytes("utf-8")).length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				cou = 0;
			}
		} else {
			cou = 0;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {

		if (cou > maxLen) {
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			// A selection end of 0 or less falls back to the end of the text, so the last
			// character is the one removed.
			if (selectionEnd <= 0) {
				selectionStart = selectionEnd = s.length();
			}
			// Deletes from one character before the selection start through the selection end;
			// with "abcd", the cursor at 4 and maxLen 3, delete(3, 4) leaves "abc".
			s.delete(Math.max(selectionStart - 1, 0), selectionEnd);

			// Only the first character of the release string is compared, so "5.1" passes because
			// '5' >= '4'.
			if (getVersion().charAt(0) >= '4') {
				editText.setText(s.toString());
			}
		}
	}

	/**
	 * Removes special characters from the text and records whether anything was removed.
	 */
	public String stringFilter(String str) throws PatternSyntaxException {
		// The class holds / : * ? ! @ & ( ) ' . , ; < > | " plus newline and tab, and \\: is an
		// escaped colon; "a.b" becomes "ab" and sets filteFlag to true.
		String regEx = "[/\\:*?!@&*()'.,;<>|\"\n\t]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		String filterStr = m.replaceAll("");
		filteFlag = !filterStr.equals(str);
		return m.replaceAll("");
	}

	public String getVersion() {
		String rel = "-1";
		try {
			rel = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rel;
	}
}
