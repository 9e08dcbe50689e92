package ingame;

import javax.microedition.lcdui.Graphics;

public class CObstacleCircuit {
	public CObstacleCircuit(M3GManager m) {}
	public int getCoinsCollected() { return 0; }
	public void update(float[] p, int[] m) {}
	public void deactivateShield() {}
	public void deactivateMagnet() {}
	public void render(Graphics g) {}
	public void unload() {}
}
