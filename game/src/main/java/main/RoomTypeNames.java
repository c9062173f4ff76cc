package main;

public final class RoomTypeNames
{
	// image folder by display scale
	public static String[] imageFolders = { "/s1", "/s2" };
	// the room categories, by the server's category number
	public static String[] names = { "Phòng thường", "Phòng cao cấp", "Phòng VIP" };
	// the hand types of HandEvaluator.classifyHand
	public static String[] comboNames = { "Bài lẻ", "Sảnh", "Đôi", "Sám", "Ba đôi thông", "Bốn đôi thông", "Tứ quý" };
}
