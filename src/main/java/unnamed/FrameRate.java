/*
 * Selectable frame rates, each carrying its frames-per-second value.
 */
package unnamed;

public enum FrameRate {
	
	fps10(10),
	fps15(15),
	fps20(20),
	fps25(25),
	fps30(30);
	
	FrameRate(int fps) {
		this.fps = fps;
	}

	private int fps = 15;

	public int getFps() {
		return fps;
	}
	
	public void setFps(int fps) {
		this.fps = fps;
	}

}
