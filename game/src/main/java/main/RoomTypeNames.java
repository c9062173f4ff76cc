package main;

/**
 * Only categories 0 to 2 and scales 1 to 2 have entries; RoomListScreen indexes these arrays
 * directly.
 */
public final class RoomTypeNames
{
	// The image folders go by display scale.
	public static String[] imageFolders = { "/s1", "/s2" };
	// The room categories go by the server's category number.
	public static String[] names = { "Phòng thường", "Phòng cao cấp", "Phòng VIP" };
	// The hand types are those of HandEvaluator.classifyHand.
	public static String[] comboNames = { "Bài lẻ", "Sảnh", "Đôi", "Sám", "Ba đôi thông", "Bốn đôi thông", "Tứ quý" };
}
