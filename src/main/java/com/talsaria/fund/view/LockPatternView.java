/*
 * Draws a 3x3 grid of dots and records the order in which a finger passes over them. onTouchEvent
 * feeds each touch point, batched history included, to handleMove, which starts a pattern only
 * once a dot is hit and then calls detectAndAddHit. That method adds the hit dot, plus any dot it
 * jumps over, through addCell, which updates mPattern, mPatternDrawLookup and the listener. onDraw
 * renders mPattern as lines, adds a trailing line to the finger while drawing, and draws the dots
 * coloured by the mode set with setDisplayMode. A new touch-down clears the previous pattern.
 */
package com.talsaria.fund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talsaria.fund.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码图案:3x3的点,手指划过的点连成图案
 */
public class LockPatternView extends View {
	/** 点的命中区域占格子的比例 */
	private static final float HIT_FACTOR = 0.6f;
	/** 点的直径占格子的比例 */
	private static final float CIRCLE_FACTOR = 0.7f;
	/** 连线宽度占格子的比例 */
	private static final float LINE_FACTOR = 0.1f;

	/**
	 * 一个点(行,列)
	 */
	public static class Cell {
		int row;
		int column;

		/**
		 * All nine cells are created once and shared, so a given row and column always maps to the
		 * same object and cells can be compared by reference.
		 */
		static Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		 */
		public static synchronized Cell of(int row, int column) {
			return sCells[row][column];
		}
	}

	/**
	 * 图案的显示方式
	 */
	public enum DisplayMode {
		/** 正确(绿色) */
		Correct,
		/** 演示,画法同Correct */
		Animate,
		/** 错误(红色) */
		Wrong
	}

	/**
	 * 绘制图案的监听
	 */
	public interface OnPatternListener {
		/** 开始绘制 */
		void onPatternStart();

		/** 图案被清除 */
		void onPatternCleared();

		/** 加入了一个点 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 绘制完成(手指抬起) */
		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * Cells in the order they were added; each cell appears at most once because
	 * mPatternDrawLookup blocks repeats.
	 */
	private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * True for each cell already in mPattern, indexed [row][column]; it must be cleared together
	 * with mPattern.
	 */
	private boolean[][] mPatternDrawLookup = new boolean[3][3];
	/**
	 * The latest touch point, which is the free end of the line drawn from the last cell while a
	 * pattern is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	/**
	 * Set once the first dot of a gesture is hit and cleared on up or cancel; it decides whether
	 * the trailing line is drawn.
	 */
	private boolean mPatternInProgress = false;
	/**
	 * The size of one of the nine cells after padding, set in onSizeChanged; hit tests and drawing
	 * both depend on it.
	 */
	private float mSquareWidth;
	private float mSquareHeight;

	private Paint mPathPaint = new Paint();
	private Paint mBitmapPaint = new Paint();
	private Bitmap mBitmapCircleDefault;
	private Bitmap mBitmapCircleGreen;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPathPaint.setAntiAlias(true);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mBitmapPaint.setFilterBitmap(true);
		mBitmapCircleDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_code_lock_point_area_default_holo);
		mBitmapCircleGreen = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_code_lock_point_area_green_holo);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除图案
	 */
	public void clearPattern() {
		resetPattern();
	}

	/**
	 * Empties the list and the lookup together and returns the mode to Correct, so a Wrong state
	 * does not carry into the next attempt.
	 */
	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The minimum is 240 dp, which is 480 pixels on a screen with density 2.
		int minSize = (int) (240 * getResources().getDisplayMetrics().density);
		int width = resolveMeasured(widthMeasureSpec, minSize);
		int height = resolveMeasured(heightMeasureSpec, minSize);
		// 正方形
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	/**
	 * UNSPECIFIED takes the desired minimum, AT_MOST takes the larger of the limit and the
	 * minimum, and EXACTLY takes the given size. onMeasure then uses the smaller side for both
	 * dimensions.
	 */
	private int resolveMeasured(int measureSpec, int desired) {
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			return desired;
		case MeasureSpec.AT_MOST:
			return Math.max(specSize, desired);
		default:
			return specSize;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Padding is removed before splitting into thirds: a 300 px wide view with 30 px padding
		// on each side gives 80 px columns.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	/** 坐标落在哪一行,不在命中区域内返回-1 */
	private int getRowHit(float y) {
		// Only the middle 60% of each row counts. With 100 px rows and no padding, row 0 hits for
		// y from 20 to 80 and row 1 from 120 to 180. The gaps between return -1, so a finger can
		// cross a row border without touching a dot.
		float hitSize = mSquareHeight * HIT_FACTOR;
		float offset = getPaddingTop() + (mSquareHeight - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitTop = offset + mSquareHeight * i;
			if (y >= hitTop && y <= hitTop + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private int getColumnHit(float x) {
		float hitSize = mSquareWidth * HIT_FACTOR;
		float offset = getPaddingLeft() + (mSquareWidth - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitLeft = offset + mSquareWidth * i;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 检查坐标是否命中一个新的点,命中则加入图案(跳过的中间点一并加入)
	 */
	private Cell detectAndAddHit(float x, float y) {
		int row = getRowHit(y);
		int column = getColumnHit(x);
		// A miss on either axis, or a cell that is already used, adds nothing.
		if (row < 0 || column < 0 || mPatternDrawLookup[row][column]) {
			return null;
		}
		Cell cell = Cell.of(row, column);
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// 两点之间隔着一个点时,中间点也算划过
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				// Both offsets must be 0 or plus or minus 2, which covers straight and diagonal
				// jumps over exactly one cell. From (0,0) to (0,2) the middle is (0,1), and from
				// (0,0) to (2,2) it is (1,1). A move such as (0,0) to (1,2) has no middle cell.
				int middleRow = last.row + dRow / 2;
				int middleColumn = last.column + dColumn / 2;
				// The skipped cell is added before the hit cell, so the stored order follows the
				// finger's path.
				if (!mPatternDrawLookup[middleRow][middleColumn]) {
					addCell(Cell.of(middleRow, middleColumn));
				}
			}
		}
		addCell(cell);
		return cell;
	}

	/**
	 * The listener receives the live mPattern list, which the next reset empties.
	 */
	private void addCell(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false and does not track the gesture.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts from an empty pattern; handleMove then begins a pattern only
			// if this first point already lies on a dot.
			resetPattern();
			mPatternInProgress = false;
			if (getParent() != null) {
				// Stops parent views such as a ScrollView from taking over the drag while a
				// pattern is drawn.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			handleMove(x, y);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Batched intermediate points are replayed in order, so a fast swipe does not skip
			// dots between two delivered events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			handleMove(x, y);
			return true;
		case MotionEvent.ACTION_UP:
			// An up with no cells added reports nothing to the listener.
			if (!mPattern.isEmpty()) {
				// Clearing the flag before invalidate stops onDraw from drawing the trailing line.
				mPatternInProgress = false;
				invalidate();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(mPattern);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Cancel clears the pattern only when one was under way.
			if (mPatternInProgress) {
				mPatternInProgress = false;
				resetPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			return true;
		}
		return false;
	}

	private void handleMove(float x, float y) {
		mInProgressX = x;
		mInProgressY = y;
		// Touch points before the first dot is hit are ignored, so a drag may begin outside the
		// grid and start the pattern when it reaches a dot.
		if (!mPatternInProgress) {
			// 第一个点命中时才开始
			if (getRowHit(y) < 0 || getColumnHit(x) < 0) {
				return;
			}
			mPatternInProgress = true;
			mPatternDisplayMode = DisplayMode.Correct;
			if (mOnPatternListener != null) {
				mOnPatternListener.onPatternStart();
			}
		}
		detectAndAddHit(x, y);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 连线
		int count = mPattern.size();
		if (count > 0) {
			// Lines are red only in Wrong mode; Correct and Animate both draw green.
			mPathPaint.setColor(mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN);
			// The line width is a tenth of the smaller cell side, for example 8 px for 80 px
			// cells.
			mPathPaint.setStrokeWidth(Math.min(mSquareWidth, mSquareHeight) * LINE_FACTOR);
			for (int i = 0; i < count - 1; i++) {
				Cell a = mPattern.get(i);
				Cell b = mPattern.get(i + 1);
				canvas.drawLine(getCenterXForColumn(a.column), getCenterYForRow(a.row),
						getCenterXForColumn(b.column), getCenterYForRow(b.row), mPathPaint);
			}
			if (mPatternInProgress) {
				Cell last = mPattern.get(count - 1);
				canvas.drawLine(getCenterXForColumn(last.column), getCenterYForRow(last.row),
						mInProgressX, mInProgressY, mPathPaint);
			}
		}
		// 九个点,划过的点用绿色(错误时仍用默认色)
		int diameter = (int) (Math.min(mSquareWidth, mSquareHeight) * CIRCLE_FACTOR);
		// Each dot is scaled into a square that is 70% of the smaller cell side and centred on the
		// cell.
		Rect dst = new Rect();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int cx = (int) getCenterXForColumn(j);
				int cy = (int) getCenterYForRow(i);
				dst.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);
				// In Wrong mode every dot uses the default bitmap, including the dots in the
				// pattern.
				Bitmap bitmap = mPatternDrawLookup[i][j] && mPatternDisplayMode != DisplayMode.Wrong
						? mBitmapCircleGreen : mBitmapCircleDefault;
				canvas.drawBitmap(bitmap, null, dst, mBitmapPaint);
			}
		}
	}
}
