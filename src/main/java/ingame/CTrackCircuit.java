package ingame;

import javax.microedition.lcdui.Graphics;

public class CTrackCircuit {
	public int currentTrackObjectIndex, currentTrackObjectIndexFirstAi, currentTrackObjectIndexSecondAi;
	public boolean gameOver;
	public CTrackCircuit(M3GManager m) {}
	public int getMapTrackIndex(float[] p, int r) { return 0; }
	public int getCurrentPlayerRank(int a, int b, int c, float[] p, float[] q, float[] r) { return 1; }
	public int getTotalChunks() { return 10; }
	public void update(int s, float[] p, float[] a, float[] b, int[] m, float c) {}
	public String timeToString(int t) { return ""; }
	public int getTotalTime() { return 0; }
	public int getBonusTime() { return 0; }
	public void displayCheckPointTimer(Graphics g) {}
	public void paint(Graphics g) {}
	public void render(Graphics g) {}
	public void unload() {}
}
