package main;

// an animal kind: a picture per growth stage, each a column of frameCount frames
public final class UnitDef
{
	public String[] framePaths;
	/**
	 * lifetimeMinutes is turned into seconds for the timer text, so 5 gives 300.
	 */
	public int frameCount, drawMode, lifetimeMinutes;
	// the frame of each of 12 ticks, walking (0), moving (1) and busy (2)
	public byte[][] frameOffsets = new byte[3][12];
}
