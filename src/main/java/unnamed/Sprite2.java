/*
 * Parses a binary animation file into three tables: image regions, parts built from regions with a
 * bounding box, and frames listing part indices with optional timings. tick advances the current
 * part through the current frame by time or every call. render draws each region of that part from
 * the shared image, remapped by the frame's flip. The bounds getters read the current part's box
 * and offset it by the Box position.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class Sprite2 extends Box {
	/**
	 * Selects the drawing path: 0 draws the current part region by region, and any other value
	 * uses the grid path and the partCount, partIndex and frames[0] or frames[1] lookups.
	 */
	private byte animType = 0;
	/**
	 * Anchor for the grid path; 20 is Graphics.TOP | Graphics.LEFT.
	 */
	private int frameAnchor = 20;

	// 数据
	public short[] pixelData;
	/**
	 * One array per part. [0] is its length, [1..3] are the counts of its three entry groups, and
	 * [4..7] are the top, bottom, left and right offsets. Region entries of 4 shorts start at
	 * index 8.
	 */
	public short[][] parts;
	/**
	 * One array per frame. [0] is its length, [1] the entry count, [2] is 1 if timed, and [3] the
	 * flip. Then come entries of 3 shorts (part index, duration, extra slot) when timed, or 1
	 * short (part index) otherwise.
	 */
	public short[][] frames;

	// 图片资源变量
	public Image image;

	// 变量
	private int partIndex;
	/**
	 * Overwritten by drawParts with each region's own transform.
	 */
	private int flipMode;
	/**
	 * Index into frames.
	 */
	public int currentFrame;
	/**
	 * Index of an entry within the current frame, not a part index; currentFrameIndex maps it to a
	 * part.
	 */
	public int currentPart;
	// 精灵锚点
	private int anchorX;
	private int anchorY;

	public int frameCount;
	public int partCount;
	public long lastTime;

	/**
	 * False until updateAnim records lastTime for the current entry; every entry or frame change
	 * clears it.
	 */
	public boolean dirty;
	public boolean paused;
	public boolean finishedFlag;

	public Sprite2(byte[] frameData, Image image) {
		this.load(frameData, image);
	}

	public Sprite2() {
	}

	public final void load(byte[] fileData, Image image) {
		try {
			if (fileData == null) {
				return;
			}
			DataInputStream dis = ResourceLoader.openStream(fileData);
			// Skips the header: one int and two bytes are read and dropped before the region
			// count.
			dis.readInt();
			dis.readByte();
			dis.readByte();
			short pixelNum = (short) dis.readInt();

			if (image != null) {
				this.image = image;
				this.pixelData = new short[pixelNum * 4];

				int offset = 0;
				for (short i = 0; i < pixelNum; ++i) {
					this.pixelData[offset + 0] = dis.readShort();
					this.pixelData[offset + 1] = dis.readShort();
					this.pixelData[offset + 2] = dis.readShort();
					this.pixelData[offset + 3] = dis.readShort();
					offset += 4;
				}
			} else {
				for (short i = 0; i < pixelNum; ++i) {
					dis.readShort();
					dis.readShort();
					dis.readShort();
					dis.readShort();
				}
			}

			// The count is cast to byte, so values above 127 wrap.
			this.partCount = (byte) dis.readInt();
			this.parts = new short[partCount][];
			for (short i = 0; i < partCount; ++i) {
				short pixelArrayNum = (short) dis.readInt();
				short indicesNum = (short) dis.readInt();
				short pointDataNum = (short) dis.readInt();
				// For example, 2 regions, 1 index entry and 3 points give 8 + 8 + 4 + 6 = 26
				// shorts.
				short totalLength = (short) (8 + pixelArrayNum * 4 + indicesNum
						* 4 + pointDataNum * 2);
				this.parts[i] = new short[totalLength];
				this.parts[i][0] = totalLength;
				this.parts[i][1] = pixelArrayNum;
				this.parts[i][2] = indicesNum;
				this.parts[i][3] = pointDataNum;
				this.parts[i][4] = dis.readShort();
				this.parts[i][5] = dis.readShort();
				this.parts[i][6] = dis.readShort();
				this.parts[i][7] = dis.readShort();
				short j = 8;

				for (short k = 0; k < pixelArrayNum; ++k) {
					this.parts[i][0 + j] = dis.readShort();
					this.parts[i][1 + j] = dis.readShort();
					this.parts[i][2 + j] = dis.readShort();
					this.parts[i][3 + j] = dis.readShort();
					j += 4;
				}

				for (short k = 0; k < indicesNum; ++k) {
					this.parts[i][0 + j] = dis.readShort();
					this.parts[i][1 + j] = dis.readShort();
					this.parts[i][2 + j] = dis.readShort();
					this.parts[i][3 + j] = dis.readShort();
					j += 4;
				}

				for (short k = 0; k < pointDataNum; ++k) {
					this.parts[i][0 + j] = dis.readShort();
					this.parts[i][1 + j] = dis.readShort();
					j += 2;
				}
			}

			this.frameCount = (byte) dis.readInt();
			this.frames = new short[this.frameCount][];

			for (short ii = 0; ii < this.frameCount; ++ii) {
				byte pixelOffset = (byte) dis.readInt();
				byte isAnimated = dis.readByte();
				short totalLength;
				if (isAnimated == 1) {
					// A timed frame with 5 entries gets 4 + 15 = 19 shorts; untimed it would get 4
					// + 5 = 9.
					totalLength = (short) (4 + pixelOffset * 3);
				} else {
					totalLength = (short) (4 + pixelOffset);
				}

				this.frames[ii] = new short[totalLength];
				this.frames[ii][0] = totalLength;
				this.frames[ii][1] = pixelOffset;
				this.frames[ii][2] = isAnimated;
				this.frames[ii][3] = (short) (byte) dis.readInt();
				short jj = 4;
				if (isAnimated == 1) {
					for (short kk = 0; kk < pixelOffset; ++kk) {
						// Only two shorts are read per timed entry, so the third slot of each
						// entry stays 0.
						this.frames[ii][jj] = dis.readShort();
						this.frames[ii][jj + 1] = dis.readShort();
						jj += 3;
					}
				} else {
					for (short kk = 0; kk < pixelOffset; ++kk) {
						// Untimed entries keep only the low byte of the short read.
						this.frames[ii][jj] = (short) (byte) dis.readShort();
						++jj;
					}
				}
			}
			super.visible = true;
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private final boolean isNotPaused() {
		if (!this.paused) {
			return true;
		}
		return false;
	}

	public final void setFrame(int index) {
		// On a real change the entry index restarts at 0 and timing is reseeded; setting the same
		// frame keeps the current entry.
		if (this.animType != 0 || this.finishedFlag) {
			return;
		}
		if (index < 0 || index >= this.frameCount) {
			throw new IndexOutOfBoundsException();
		}
		if (index != this.currentFrame) {
			this.currentFrame = index;
			this.currentPart = 0;
			this.dirty = false;
		}
	}

	public final void setPart(int index) {
		if (index < 0 || index >= getPartCount()) {
			throw new IndexOutOfBoundsException();
		}
		this.currentPart = index;
		this.partIndex = 0;
		this.dirty = false;
	}

	// 设置翻转模式
	public final void setFlip(int flipMode) {
		if (this.finishedFlag) {
			return;
		}
		if (flipMode < 0 || flipMode > 7) {
			throw new IllegalArgumentException();
		}
		if (this.animType != 0) {
			this.flipMode = flipMode;
		} else {
			// The flip is stored in the current frame, so each frame keeps its own flip.
			this.frames[this.currentFrame][3] = (short) flipMode;
		}
	}

	public final void setAnchor(int anchorX, int anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public final int getAnchorX() {
		return this.anchorX;
	}

	public final int getAnchorY() {
		return this.anchorY;
	}

	public final int getFlip() {
		if (this.finishedFlag) {
			return 0;
		}
		return this.frames[this.currentFrame][3];
	}

	/**
	 * Wraps modulo getPartCount, which for animType 0 is the current frame's entry count; with 3
	 * entries, entry 2 moves to 0.
	 */
	public final void nextPart() {
		if (this.animType != 0 && this.frames[0] != null) {
			this.partIndex = (this.partIndex + 1) % getPartCount();
			this.currentPart = this.frames[0][this.partIndex];
			this.dirty = false;
		} else {
			this.currentPart = (this.currentPart + 1) % getPartCount();
			this.dirty = false;
		}
	}

	private final void prevPart() {
		if (this.finishedFlag) {
			return;
		}
		if (this.animType != 0 && this.frames[0] != null) {
			if (this.partIndex == 0) {
				this.partIndex = getPartCount() - 1;
			} else {
				--this.partIndex;
			}
			this.currentPart = this.frames[0][this.partIndex];
			this.dirty = false;
		} else {
			if (this.currentPart == 0) {
				this.currentPart = getPartCount() - 1;
			} else {
				--this.currentPart;
			}
			this.dirty = false;
		}
	}

	/**
	 * direction 0 steps forward and any other value steps back. A timed frame moves only once the
	 * entry's duration has passed since lastTime. Because each step clears dirty, the next tick
	 * reseeds lastTime. With a 100 ms duration and ticks every 50 ms, the steps fall at 100 and
	 * 250 ms. An untimed frame steps on every call.
	 */
	private final void updateAnim(long currentTime, int direction) {
		if (!this.isNotPaused() || this.finishedFlag) {
			return;
		}

		if (isAnimated()) { // 检测是否为多帧动画
			if (!this.dirty) {
				this.dirty = true;
				this.lastTime = currentTime;
			}
			int frameDuration = this.getFrameDuration();
			if (currentTime - this.lastTime >= frameDuration) {
				if (direction == 0) {
					this.nextPart();
				} else {
					this.prevPart();
				}
				this.lastTime = currentTime;
			}
		} else {
			if (direction == 0) {
				this.nextPart();
			} else {
				this.prevPart();
			}
		}
	}

	public final void tick() {
		if (this.isNotPaused() && !this.finishedFlag) {
			this.updateAnim(System.currentTimeMillis(), 0);
		}
	}

	/**
	 * Returns the part index stored at entry pixelOffset of frame pixelIndex.
	 */
	private final int frameOf(int pixelIndex, int pixelOffset) {
		if (this.animType != 0 || this.finishedFlag) {
			return 0;
		}
		if (this.frames[pixelIndex][2] == 1) {
			// A frame entry is 3 shorts wide when frame pixelIndex is animated and 1 short wide
			// otherwise; this must match the layout written in load.
			return this.frames[pixelIndex][4 + pixelOffset * 3];
		}
		return this.frames[pixelIndex][4 + pixelOffset];
	}

	/**
	 * Part index of the current entry; drawing and the bounds getters index parts with it.
	 */
	private final int currentFrameIndex() {
		if (this.animType != 0 || this.finishedFlag) {
			return -1;
		}
		if (isAnimated()) {
			return this.frames[this.currentFrame][4 + this.currentPart * 3];
		}
		return this.frames[this.currentFrame][4 + this.currentPart];
	}

	public final int getPartCount() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.frames[this.currentFrame][1];
		}
		return this.partCount;
	}

	// 检测是否为多帧动画
	private final boolean isAnimated() {
		if (this.animType != 0) {
			if (this.frames[1] != null) {
				return true;
			}
			return false;
		}
		if (this.frames[this.currentFrame][2] == 1) {
			return true;
		}
		return false;
	}

	/**
	 * For a timed frame this adds the entry's duration to its extra slot, which load leaves at 0.
	 */
	public final int getFrameDuration() {
		if (this.animType != 0) {
			return this.frames[1][this.partIndex];
		}
		return this.frames[this.currentFrame][4 + this.currentPart * 3 + 1]
				+ this.frames[this.currentFrame][4 + this.currentPart * 3 + 2];
	}

	public final void translate(int dx, int dy) {
		super.x += dx;
		super.y += dy;
	}

	/**
	 * Top edge in screen terms: the current part's top offset plus y. getBottom, getLeft and
	 * getRight follow the same pattern with slots 5, 6 and 7.
	 */
	public final int getTop() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.parts[this.currentFrameIndex()][4] + super.y;
		}
		return super.y;
	}

	private final int getBottom() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.parts[this.currentFrameIndex()][5] + super.y;
		}
		return super.y + super.height;
	}

	public final int getLeft() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.parts[this.currentFrameIndex()][6] + super.x;
		}
		return super.x;
	}

	private final int getRight() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.parts[this.currentFrameIndex()][7] + super.x;
		}
		return super.width + super.x;
	}

	/**
	 * Width of the current part's box, right minus left; the x offset cancels out.
	 */
	public final int getWidth() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.getRight() - this.getLeft();
		}
		return super.width;
	}

	public final int getHeight() {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.getBottom() - this.getTop();
		}
		return super.height;

	}

	/**
	 * These four read the box of any frame entry rather than the current one, for partWidth and
	 * partHeight.
	 */
	private final int partTop(int pixelIndex, int pixelOffset) {
		return this.parts[this.frameOf(pixelIndex, pixelOffset)][4]
				+ super.y;
	}

	private final int partBottom(int pixelIndex, int pixelOffset) {
		return this.parts[this.frameOf(pixelIndex, pixelOffset)][5]
				+ super.y;
	}

	private final int partLeft(int pixelIndex, int pixelOffset) {
		return this.parts[this.frameOf(pixelIndex, pixelOffset)][6]
				+ super.x;
	}

	private final int partRight(int pixelIndex, int pixelOffset) {
		return this.parts[this.frameOf(pixelIndex, pixelOffset)][7]
				+ super.x;
	}

	public final int partWidth(int pixelIndex, int pixelOffset) {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.partRight(pixelIndex, pixelOffset)
					- this.partLeft(pixelIndex, pixelOffset);
		}
		return super.width;
	}

	public final int partHeight(int pixelIndex, int pixelOffset) {
		if (this.animType == 0 && !this.finishedFlag) {
			return this.partBottom(pixelIndex, pixelOffset)
					- this.partTop(pixelIndex, pixelOffset);
		}
		return super.height;

	}

	/**
	 * x and y are the sprite position plus its anchor. Each region entry of the current part is
	 * drawn at its offset from there.
	 */
	private final void drawParts(GraphicsWrapper g, int x, int y) {
		short rx = 1;
		short ry = 1;
		short rw = 0;
		short rh = 0;

		int pixelStartIndex = 8;
		int pixelLength = this.currentFrameIndex();
		// parts[p][1] is the number of 4-short region entries that follow index 8.
		int pixelEndIndex = this.parts[pixelLength][1];
		int flip = this.getFlip();

		for (int i = 0; i < pixelEndIndex; ++i) {
			short partValue = this.parts[pixelLength][0 + pixelStartIndex];
			short partOffset = this.parts[pixelLength][1 + pixelStartIndex];
			int partX = partOffset + x;
			int partY = this.parts[pixelLength][2 + pixelStartIndex] + y;

			this.flipMode = this.parts[pixelLength][3 + pixelStartIndex];

			if (this.pixelData != null) {
				int pixelIndex = partValue * 4;
				// Despite their names, rw and rh carry the source x and y, and rx and ry the width
				// and height.
				rw = this.pixelData[pixelIndex];
				rh = this.pixelData[pixelIndex + 1];
				rx = this.pixelData[pixelIndex + 2];
				ry = this.pixelData[pixelIndex + 3];
			}

			// A non-zero frame flip combines each region's transform with it through
			// TransformTable.combined and moves the region about the anchor point.
			if (flip != 0) {
				int transformX = x - partX;
				int transformY = y - partY;
				this.flipMode = TransformTable.combined[this.flipMode][flip];

				switch (flip) {
				case 1:
					partY = y - (ry - transformY);
					break;
				case 2:
					// Mirrors across the anchor's x. For example, a region 5 pixels right of x and
					// 10 wide lands with its left edge at x - 15.
					partX = x - (rx - transformX);
					break;
				case 3:
					partX = x - (rx - transformX);
					partY = y - (ry - transformY);
					break;
				case 4:
					// Flips from 4 up also swap axes, so horizontal offsets become vertical and
					// the other way round.
					partX = x - transformY;
					partY = y - transformX;
					break;
				case 5:
					partX = x - (ry - transformY);
					partY = y - transformX;
					break;
				case 6:
					partX = x - transformY;
					partY = y - (rx - transformX);
					break;
				case 7:
					partX = x - (ry - transformY);
					partY = y - (rx - transformX);
					break;
				}
			}

			g.drawRegion(this.image, rw, rh, rx, ry, this.flipMode, partX,
					partY, 0);
			pixelStartIndex += 4;
		}
	}

	/**
	 * Draws nothing while visible is false.
	 */
	public void render(GraphicsWrapper g) {
		if (!super.visible) {
			return;
		}
		switch (this.animType) {
		case 0:
			this.drawParts(g, super.x + this.anchorX, super.y
					+ this.anchorY);
			return;
		case 1:
			g.drawFrameAt(image, super.x + this.anchorX,
					super.y + this.anchorY, super.width, super.height,
					this.currentPart, frameAnchor);
			break;
		}
	}

	/**
	 * Sets the flip on every frame at once, unlike setFlip, which changes only the current frame.
	 */
	public final void setFlipAll(int flipMode) {
		if (this.finishedFlag) {
			return;
		}
		if (flipMode < 0 || flipMode > 7) {
			throw new IllegalArgumentException();
		}
		if (this.animType != 0) {
			this.flipMode = flipMode;
		} else {
			for (int i = 0; i < this.frames.length; ++i) {
				this.frames[i][3] = (short) flipMode;
			}
		}
	}
}
