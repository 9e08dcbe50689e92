package ingame;

import javax.microedition.lcdui.Graphics;

public class CPlayerBikeCircuit {
	public float moveFactorCos = 1;
	public CPlayerBikeCircuit(M3GManager m, int i) {}
	public float[] getPosition() { return new float[3]; }
	public float[] getPositionAiFirst() { return new float[3]; }
	public float[] getPositionAiSecond() { return new float[3]; }
	public void resetAiFirst() {}
	public void resetAiSecond() {}
	public void update(int s) {}
	public boolean getPowerupActive(int t) { return false; }
	public void setPlayerState(int s) {}
	public void setPlayerBikeAfterSideWall(float x, float y, float z) {}
	public void collideObs(float[] p, int w, int a, int b) {}
	public void collideSideWall(int a, int l, int r) {}
	public void render(Graphics g) {}
	public void handleInput(int k, boolean p) {}
	public void handleTouchInput(int x, int y, int e) {}
	public void reSetPosition() {}
	public void unload() {}
}
