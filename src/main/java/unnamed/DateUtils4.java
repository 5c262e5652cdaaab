/*
 * Static helpers for Android code: distance, number, file-size and elapsed-time formatting, date
 * parsing, input checks, lenient number parsing, stream reading, text-paint measuring, clipboard
 * copying and GBK-aware truncation. Date work goes through three per-thread SimpleDateFormat
 * holders declared near the end, so each thread gets its own formatter, while the two
 * DecimalFormat fields are plain statics shared by every caller. The relative-time methods first
 * bring their input to milliseconds. They subtract it from the current clock and choose a wording
 * by whole-second thresholds. Several parse helpers swallow exceptions and fall back to null, zero
 * or false instead of throwing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils4 {

    /**
     * Matches exactly eleven digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
     * digits.
     */
    private static final String PHONE_REGEX = "^[1][34578][0-9]{9}$";
	/**
	 * Word characters with optional parts joined by -, + or ., then an @, then a domain that needs
	 * at least one dot-separated suffix; it is used with matches(), so the whole string must fit.
	 */
	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

	/**
	 * Integer division truncates the kilometres, and the switch is strictly above 1000: 1000 gives
	 * "1000m" and 1999 gives "1km".
	 */
	public static String formatMeters(int distance){
    	String strDistance = "";
    	if(distance > 1000){
    		strDistance = distance/1000+"km";
   		}else{
           	strDistance = distance+"m";
    	}
    	return strDistance;
    }
    
    /**
    * 传入的path是否为文件
    * @param filePath  文件路径
    * @return
    */
    public static boolean isFilePath(String filePath){
        boolean flag= false;
        // Returns false both for directories and for paths that do not exist.
        File file = new File(filePath);
        if(file.isFile()){
        	flag= true;
        }
        return flag;
    }

	public static void writeDebugFile(String content) {
		// Writes only when external storage reports MEDIA_MOUNTED; each call replaces the file's
		// contents because FileOutputStream opens without append, and the text is encoded with the
		// platform default charset.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = null;
			try {
				file = new File("/sdcard/Test.txt");
				if (!file.exists()) {
					file.createNewFile();
				}
				System.out.println(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			OutputStream os = null;
			try {
				os = new FileOutputStream(file);
				os.write(content.getBytes());
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isPhoneNumber(String phoneNumber){
		Pattern p = Pattern.compile(PHONE_REGEX);
		// matches() needs the whole string to fit, so surrounding spaces or a leading + make it
		// fail.
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * 转化为 unix 秒数
	 * @param dateStr 传入的字符串 必须yyyy-MM-dd 格式
	 * @return null when the text is not in that format
     */
	public static String toUnixSeconds(String dateStr) {
		Date d = null;
		try {
			d = DATE_FORMAT.get().parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The date is parsed as midnight in the default time zone, and the milliseconds are
		// divided by 1000; in a UTC zone "1970-01-02" gives "86400".
		String unix = d == null ? null : d.getTime() / 1000 + "";
		return unix;
	}
    
	/**
	 * Expects yyyy-MM-dd HH:mm:ss; any parse failure is swallowed and null is returned.
	 */
	public static Date parseDateTime(String dateTimeStr) {
		Date date = null;
		try {
			date = DATE_TIME_FORMAT.get().parse(dateTimeStr);
		} catch (ParseException e) {
		}
		return date;
	}
	
	public static String formatOneDecimal(float number) {
		// HALF_UP makes 2.25 print as 2.3, where the HALF_EVEN default would give 2.2.
		oneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return oneDecimalFormat.format(number);

	}

	public static String formatOneDecimal(String number) {
		// Throws NumberFormatException for text that is not a number and NullPointerException for
		// null.
		float f=Float.parseFloat(number);
		oneDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return oneDecimalFormat.format(f);

	}
	
	public static String formatTwoDecimal(float number) {
		twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return twoDecimalFormat.format(number);

	}

	public static String formatTwoDecimal(String number) {
        // Same parsing rules as the one-decimal String overload.
        float f=Float.parseFloat(number);
		twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return twoDecimalFormat.format(f);
	}

	/**
	 * Buckets whole seconds into just now (under 30), seconds, minutes, hours, days, 30-day months
	 * and 365-day years, each truncated; 90000 ms is 90 s and gives "1分钟前", and negative input
	 * gives "刚刚".
	 */
	public static String formatElapsed(long millis) {
		int seconds = (int) (millis / 1000);
		String elapsed;
		if (seconds < 30) {
			elapsed = "刚刚";
		} else if (seconds < 60) {
			elapsed = seconds + "秒前";
		} else if (seconds < 60 * 60) {
			elapsed = seconds / 60 + "分钟前";
		} else if (seconds < 60 * 60 * 24) {
			elapsed = seconds / 60 / 60 + "小时前";
		} else if (seconds < 60 * 60 * 24 * 30) {
			elapsed = seconds / 60 / 60 / 24 + "天前";
		} else if (seconds < 60 * 60 * 24 * 365) {
			elapsed = seconds / 60 / 60 / 24 / 30 + "月前";
		} else {
  			elapsed = seconds / 60 / 60 / 24 / 365 + "年前"; 
		}

		return elapsed;
	}

	public static String formatRelativeDate(long date) {

		StringBuffer sb = new StringBuffer();

		sb.append(date);

		// Right-pads the number with zeros to 13 digits, so a 10-digit seconds value such as
		// 1500000000 becomes 1500000000000 ms; values of 13 digits or more pass unchanged.
		int l = 13 - sb.length();

		for (int i = 0; i < l; i++) {
			sb.append("0");
		}

		date = Long.parseLong(sb.toString());

		Date now = new Date();

		long m = now.getTime() - date;
		int seconds = (int) (m / 1000);

		String elapsed;
		if (seconds < 30) {
			elapsed = "刚刚";
		} else if (seconds < 60) {
			elapsed = seconds + "秒前";
		} else if (seconds < 60 * 60) {
			elapsed = seconds / 60 + "分钟前";
		} else if (seconds < 60 * 60 * 24) {
			elapsed = seconds / 60 / 60 + "小时前";
		} else if (seconds < 60 * 60 * 24 * 30) {

			int day = seconds / 60 / 60 / 24;

			// Only 0 or 1 day shows as a day count; 2 days or more becomes a yyyy-MM-dd date from
			// DateUtils.formatDate, which the two later branches also produce.
			if (day <= 1) {
				elapsed = day + "天前";
			} else {
				Date dateStr = new Date(date);
				elapsed = DateUtils.formatDate(dateStr, "yyyy-MM-dd");
			}

		} else if (seconds < 60 * 60 * 24 * 30 * 12) {
			Date dateStr = new Date(date);
			elapsed = DateUtils.formatDate(dateStr, "yyyy-MM-dd");
		} else {
			Date dateStr = new Date(date);
			elapsed = DateUtils.formatDate(dateStr, "yyyy-MM-dd");
		}

		return elapsed;
	}

	/**
	 * Uses the same 13-digit padding as formatRelativeDate; after 24 hours it names yesterday for
	 * the second day and the day before yesterday for the third, then switches to a yyyy-MM-dd
	 * date.
	 */
	public static String formatRelativeTime(long date) {

		StringBuffer sb = new StringBuffer();

		sb.append(date);

		int l = 13 - sb.length();

		for (int i = 0; i < l; i++) {
			sb.append("0");
		}

		date = Long.parseLong(sb.toString());

		Date now = new Date();

		long m = now.getTime() - date;
		int seconds = (int) (m / 1000);

		String elapsed;
		if (seconds < 30) {
			elapsed = "刚刚";
		} else if (seconds < 60) {
			elapsed = seconds + "秒前";
		} else if (seconds < 60 * 60) {
			elapsed = seconds / 60 + "分钟前";
		} else if (seconds < 60 * 60 * 24) {
			elapsed = seconds / 60 / 60 + "小时前";
		} else if (seconds < 60 * 60 * 24 * 2) {

			elapsed = "昨天";

		} else if (seconds < 60 * 60 * 24 * 3) {

			elapsed = "前天";

		} else {
			Date dateStr = new Date(date);
			elapsed =DateUtils.formatDate(dateStr, "yyyy-MM-dd");
		}

		return elapsed;
	}

	/**
	 * Takes epoch milliseconds as they are, with no padding, and delegates to formatElapsed.
	 */
	public static String formatElapsedSince(long time) {
		return formatElapsed(System.currentTimeMillis() - time);
	}
	
	public static boolean isToday(String targetTime) {
		Date today = new Date();
		Date targetDate = parseDateTime(targetTime);
		// The target must parse as yyyy-MM-dd HH:mm:ss, so a date-only string returns false; both
		// dates are then compared as yyyy-MM-dd strings in the default zone.
		return targetDate != null &&DATE_FORMAT.get().format(today).equals(
				DATE_FORMAT.get().format(targetDate));
	}
    
    public static long getTodayAsLong() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Dropping the dashes gives an eight-digit yyyyMMdd number whose numeric order matches
		// date order.
		return Long.parseLong(DateUtils4.DATE_FORMAT.get().format(c.getTime()).replace("-", ""));
	}

	public static Date getToday() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		String today = DATE_FORMAT.get().format(c.getTime());
		Date date = null;
		try {
			// Formatting and then reparsing with the date-only pattern strips the time, leaving
			// midnight of today in the default zone.
			date = DATE_FORMAT.get().parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static boolean isBlank(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}

		for (int i = 0; i < str.length(); i++) {
			// Only space, tab, CR and LF count as blank; any other character, including a
			// non-breaking space, makes the string non-blank.
			if ((str.charAt(i) != ' ') && (str.charAt(i) != '\t') && (str.charAt(i) != '\r') && (str.charAt(i) != '\n')) {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmail(String email) {
		// Null or whitespace-only input is rejected before matching.
		if (email == null || email.trim().length() == 0)
			return false;
		return EMAIL_PATTERN.matcher(email).matches();
	}

	public static int parseIntOrDefault(String text, int def) {
		int value = def;
		try {
			// Any exception, including one for null or out-of-int-range text, leaves def as the
			// result.
			value = Integer.parseInt(text);
		} catch (Exception e) {
		}
		return value;
	}

	public static int toInt(Object obj) {
		// Goes through toString(), so an Integer 12 or the text "12" gives 12, while a Double 1.0
		// gives 0 because "1.0" fails integer parsing.
		return obj == null ? 0 : parseIntOrDefault(obj.toString(), 0);
	}

	public static long parseLongSafe(String text) {
		long value = 0;
		try {
			value = Long.parseLong(text);
		} catch (Exception e) {
		}
		return value;
	}

	public static boolean parseBooleanSafe(String text) {
		boolean result = false;
		try {
			// Boolean.parseBoolean returns true only for "true" in any letter case, and false for
			// null.
			result = Boolean.parseBoolean(text);
		} catch (Exception e) {
		}
		return result;
	}

	 

	/**
	 * Joins all lines with their line terminators removed, so "a\nb" comes back as "ab"; the
	 * reader uses the platform default charset, and a read error ends the loop while keeping the
	 * text read so far.
	 */
	public static String readStream(InputStream is) {
		StringBuffer sb = new StringBuffer();
		InputStreamReader inputStreamReader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		try {
			String str = bufferedReader.readLine();
			while (str != null) {
				sb.append(str);
				str = bufferedReader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the readers and also the caller's stream, so is cannot be read again
			// afterwards.
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
					inputStreamReader.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}

		}
		return sb.toString();
	}

	public static String formatFileSize(long size) {
		// Thresholds are powers of 1024, and each bucket divides by its own unit: 1536 gives
		// "1.50K" and 500 gives "500.00B".
		if (size < 1024) {
			return twoDecimalFormat.format((double)size) + "B";
		} else if (size < 1024 * 1024) {
			return twoDecimalFormat.format((double)size / 1024) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return twoDecimalFormat.format((double)size / (1024 * 1024)) + "M";
		} else {
			return twoDecimalFormat.format((double)size / (1024 * 1024 * 1024)) + "G";
		}
	}

	public static int spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds positive values to nearest: 15 sp at a
		// scaledDensity of 1.5 is 22.5, plus 0.5 gives 23.
		return (int) (spValue * fontScale + 0.5f);
	}

	// 文字画笔
	public static Paint createTextPaint(Context context, int textSize) {
		// textSize is taken in sp and converted to pixels before setTextSize.
		int textPx = spToPx(context, (float)textSize);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textPx);
		textPaint.setTypeface(Typeface.DEFAULT);
		return textPaint;
	}

	public static int getSpaceCount(Paint p, int whiteSpace) {
		float w = p.measureText(" ");
		// Counts the whole space widths that fit in whiteSpace pixels, then adds one so the spaces
		// cover at least that width: with a 6 px space and 25 px, 4 + 1 = 5.
		int space = (int) (whiteSpace / w);
		return space + 1;
	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text) {
		// HONEYCOMB is API 11; older releases only offer the text-only
		// android.text.ClipboardManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("", text);
			clipboardManager.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(text);
		}
	}

	 
	/**
	 * ThreadLocal gives each thread its own SimpleDateFormat, since one instance must not be used
	 * by several threads at once.
	 */
	public static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};

	public static final ThreadLocal<SimpleDateFormat> TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}

		protected SimpleDateFormat createFormat() {
			return new SimpleDateFormat("HH:mm");
		}
	};


 

	public static String formatFullDate(long time) {
		// time is in epoch seconds; %tF prints yyyy-MM-dd, %ta the short weekday name in the
		// default locale and %tR the 24-hour HH:mm, joined by four spaces.
		Date date = new Date(time * 1000);
		String formatFullDate = String.format("%tF", date) + "    "
				+ String.format("%ta", date) + "    "
				+ String.format("%tR", date);
		return formatFullDate;

	}

	public static String createImageFileName() {
		String imageFileName = "";
		Date date = new Date(System.currentTimeMillis());
		// A new formatter is built on each call; the quoted IMG is literal, giving names of the
		// form IMG_yyyyMMdd_HHmmss.jpg from the current time.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		String timeStamp = dateFormat.format(date);
		imageFileName = timeStamp + ".jpg";
		return imageFileName;
	}

	/***
	 * @param value
	 * @return 返回出现的汉字的个数的2倍和其他字符的个数的和,如：sssss返回5,啊啊啊哦哦哦返回12
	 */
	public static int getDisplayLength(String value) {
		int valueLength = 0;
		if (!TextUtils.isEmpty(value)) {
			// Counting runs over the trimmed text, so surrounding spaces add nothing, and only
			// U+4E00 to U+9FA5 count double: "ab中" gives 1 + 1 + 2 = 4.
			char[] chars = value.trim().toCharArray();
			for (int i = 0; i < chars.length; i++) {
				String chinese = "[\\u4E00-\\u9FA5]+";
				String temp = Character.toString(chars[i]);
				if (temp.matches(chinese)) {
					// 中文字符长度为2
					valueLength += 2;
				} else {
					// 其他字符长度为1
					valueLength += 1;
				}
			}
		}
		return valueLength;
	}

	/***
	 * 功能描述： 使用GBK编码获取字符串的maxByteLength个字节，不产生乱码.
	 *
	 * @param s
	 * @param maxByteLength
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String substringByGbkBytes(String s, int maxByteLength)
			throws UnsupportedEncodingException {
		if (!TextUtils.isEmpty(s)) {
			StringBuffer sb = new StringBuffer();
			int byteCount = 0;
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each char's GBK byte count is added before the check, and the loop stops at the
				// first char that would pass maxByteLength, so no char is cut: for "a中b" with 2
				// bytes, a makes 1 and 中 makes 3, so only "a" is returned.
				byteCount = byteCount
						+ String.valueOf(chars[i]).getBytes("GBK").length;
				if (byteCount > maxByteLength) {
					break;
				} else {
					sb.append(chars[i]);
				}
			}
			return sb.toString();
		} else {
			return "";
		}
	}
}
