/*
 * Holds fixed Vietnamese interface strings in arrays that are picked by index; CityMapScene
 * indexes areaNames by its city index, 0 to 5.
 */
package com;

public final class UiLabels {

	public static final String[] gameNames = new String[]{"Tiến lên", "Phỏm", "Cờ tướng", "Caro"};
	public static final String[] playerCountNames = new String[]{"Solo 2 người", "3 người", "4 người"};

	/**
	 * Some entries end with ": " so a number can follow directly.
	 */
	public static final String[] levelLabels = new String[]{"C.độ chính: ", "C.độ nông trại: ", "Cấp độ", "Cấp độ câu cá: "};

	public static final String[] fertilizerNames = new String[]{"Phân bón", "Thuốc trừ sâu", "Thuốc diệt cỏ", "Thuốc bổ", "Thuốc 2", "Thuốc 3", "Gà", "Bò", "Heo", "Chó"};

	public static final String[] poseNames = new String[]{"Nhảy", "Nằm", "Ngồi bệt", "Quỳ"};

	public static final String[] farmLevelNames = new String[]{"Phòng sơ cấp", "Phòng trung cấp", "Phòng cao thủ"};

	/**
	 * Each row gives two state labels and then a title; the last row has empty state labels.
	 */
	public static final String[][] settingsRows = new String[][]{{"hiện", "ẩn", "Tên"}, {"hiện", "ẩn", "Chỉ đường"}, {"", "", "âm thanh"}};

	public static final String[] areaNames = new String[]{"Khu nhà ở", "Khu sinh thái", "Khu giải trí", "Công viên", "Khu cao cấp", "Nông trại"};

	public static final String[] feedPrompts = new String[]{"Bạn muốn cho bò ăn không ?", "Bạn muốn cho heo ăn không ?", "Bạn muốn cho chó ăn không ?"};

	public static final String[] rankingTabs = new String[]{"Bạn bè", "Top đại gia", "Top cao thủ", "Phú nông", "Thần nông"};

	/**
	 * Each pair holds a full and an abbreviated form of the same label.
	 */
	public static final String[] loginLabels = new String[]{"Đăng nhập", "Đ.Nhập"};
	public static final String[] registerLabels = new String[]{"Đăng ký", "Đ.Ký"};

	public static final String[] statLabels = new String[]{"C.Độ: ", "T.Thiện", "G.Rối", "S.Điệu", "V.Vẻ", "S.Khỏe"};

	public static final String[] depositLabels = new String[]{"Nạp tiền", "Chuyển tiền", "Bản thân"};

	public static final String[] transferLabels = new String[]{"TK chính Ă TK nông trại", "TK nông trại Ă TK chính"};

	public static final String[] genderNames = new String[]{"Nam", "Nữ"};
}
