package main;

// the card table's art
final class Sprite
{
	// the marker above the hand's cursor card
	static DelayedExitThread cursorSprite;
}
