/*
 * Draws a seven-day yield line chart as a custom View whose width grows with the number of points.
 * The constructor trims leading and trailing zero rates, sizes every spacing from a dimension
 * resource, and sets its own layout params. The caller must then supply date labels, scale labels
 * and the scale count through the setters before the first draw. Each onDraw paints the dashed
 * grid and axes first, then the rate line with its gradient fill and end marker, then the date
 * labels, sharing one text paint whose color and stroke are switched and restored between steps.
 */
package com.talsaria.fund.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talsaria.fund.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制基金7日收益率折线图
 *
 */
public class SevenRateChartView extends View {
	private int fineLineColor = 0xFFCFCFCF; // 浅灰色 细线条
	private int brokenLineColor = 0xFFFFAD6D;// 折线颜色
	private int scaleColor = 0xFFCFCFCF;// 刻度虚线及数值颜色

	private float interval_left_right;// 左右留白空间

	private float margin_bottom;// 底部留白空间

	private Paint paint_date;// 绘制刻度的画笔

	private Paint paint_dottedline;// 刻度虚线的画笔 虚线初始化

	private Paint paint_brokenline_big;// 粗实线初始化

	private Paint paint_brokenLine;// 折线画笔

	private Paint fillPaint;// 着色画笔

	private Path path;

	List<String> xDate;// 横坐标日期

	List<String> yData;// 纵坐标数据

	private List<Float> rates;// 每周对应的7日收益率

	private int yNumber;// 横向刻度个数

	private float tb;// 横向间隔

	private Bitmap bitmap_point;// 折线结束点处小圆点

	private float YmaxValue;// Y轴最大值

	private float YminValue;// Y轴最min值

	private float Yratio; // Y轴刻度比例

	public float TEXTSIZE = 40;
	float tbw;
	int width;
	public SevenRateChartView(Context context, List<Float> rates, int width) {
		super(context);
		// Integer division runs before the float conversion, so the fraction is dropped: width
		// 1080 gives 5400 / 480 = 11, not 11.25.
		tbw = width * 5 / 480;
		this.width = width;
		init(rates);
	}

	public void init(List<Float> rates) {

		if (rates == null || rates.size() == 0) {
			return;
		}

		this.rates = delZero(rates);
		Resources res = getResources();

		// The choice is made on the untrimmed list passed in, not on the list delZero returned.
		if (rates.size() < 7) {
			tb = res.getDimension(R.dimen.seven_rate_chart_width1);
		} else {
			tb = res.getDimension(R.dimen.seven_rate_chart_width);
		}

		// Horizontal distance between neighbouring points; every x position is an index times this
		// value.
		interval_left_right = tb * tbw;
		// 5 * 0.2 is 1, so the bottom margin equals tb.
		margin_bottom = 5 * tb * 0.2f;

		paint_date = new Paint();
		paint_date.setStrokeWidth(0.1f * tb);
		paint_date.setTextSize(1.2f * 16);
		paint_date.setColor(fineLineColor);

		paint_brokenLine = new Paint();
		paint_brokenLine.setStrokeWidth(0.1f * tb);
		paint_brokenLine.setColor(brokenLineColor);
		paint_brokenLine.setAntiAlias(true);

		paint_dottedline = new Paint();
		paint_dottedline.setStyle(Paint.Style.STROKE);
		paint_dottedline.setColor(fineLineColor);

		paint_brokenline_big = new Paint();
		paint_brokenline_big.setStrokeWidth(0.2f * tb);
		paint_brokenline_big.setColor(fineLineColor);
		paint_brokenline_big.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(2);

		path = new Path();
		bitmap_point = BitmapFactory.decodeResource(getResources(),
				R.drawable.seven_value_point);
		// The view is as wide as the trimmed point count times the spacing, for example 7 points
		// at 60 px give 420 px, and fills its parent's height.
		setLayoutParams(new ViewGroup.LayoutParams((int) (this.rates
				.size() * interval_left_right), ViewGroup.LayoutParams.MATCH_PARENT));

	}

	public void setXDate(List<String> xdate) {
		this.xDate = xdate;
	}

	public void setYData(List<String> ydata) {
		this.yData = ydata;
	}

	public void setYNumber(int yNumber) {
		this.yNumber = yNumber;
	}

	/**
	 * Keeps everything from the first non-zero value to the last one, zeros in between included:
	 * [0, 0, 1.2, 0, 3.4, 0] becomes [1.2, 0, 3.4]. If every value is zero both bounds stay 0, so
	 * only the first element is kept.
	 */
	public List<Float> delZero(List<Float> rates) {
		List<Float> list = new ArrayList<Float>();
		int sta = 0, end = 0;
		for (int i = 0; i < rates.size(); i++) {
			if (rates.get(i) != 0) {
				sta = i;
				break;
			}
		}

		for (int i = rates.size() - 1; i >= 0; i--) {
			if (rates.get(i) != 0) {
				end = i;
				break;
			}
		}
		for (int i = 0; i < rates.size(); i++) {
			if (i >= sta && i <= end) {
				list.add(rates.get(i));
			}
		}
		return list;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		// init returns before creating any paint for null or empty input, so drawing has to stop
		// here as well.
		if (rates == null || rates.size() == 0) {
			return;
		}

		drawStraightLine(canvas);
		
		drawBrokenLine(canvas);

		drawDate(canvas);

	}

	// 绘制直线 包括粗直线 及其横向刻度 虚线
	public void drawStraightLine(Canvas canvas) {
		int count_line = 0;
		for (int i = 0; i < rates.size(); i++) {
			if (i == 0) {
				canvas.drawLine(i * interval_left_right, 0, i
						* interval_left_right, getHeight() - margin_bottom,
						paint_date);

				// Label j sits j + 1 bands above the baseline: with yNumber 4 and 400 px above the
				// margin, j = 0 lands at y = 300 and j = 3 at the top edge.
				for (int j = 0; j < yData.size(); j++) {
					canvas.drawText(
							yData.get(j),
							0,
							((getHeight() - margin_bottom) / yNumber)
									* (yNumber - (j + 1)), paint_date);

					// 刻度虚线绘制
					paint_dottedline.setColor(scaleColor);

					Path path = new Path(); // 绘制虚线

					path.moveTo(
							0,
							((getHeight() - margin_bottom) / yNumber)
									* (yNumber - (j + 1)));

					path.lineTo(
							getWidth(),
							((getHeight() - margin_bottom) / yNumber)
									* (yNumber - (j + 1)));

					// Dashes and gaps are each 0.3 tb long, starting 0.1 tb into the pattern.
					PathEffect effects = new DashPathEffect(new float[] { 0.3f * tb,
							0.3f * tb, 0.3f * tb, 0.3f * tb }, 0.1f * tb);

					paint_dottedline.setPathEffect(effects);

					canvas.drawPath(path, paint_dottedline);

				}
				continue;
			} else {
				// 绘制直线 包括直线 纵向刻度 虚线

				paint_dottedline.setColor(fineLineColor);

				Path path = new Path(); // 绘制虚线

				// Vertical grid lines start 1.5 tb below the top edge and end on the baseline.
				path.moveTo(interval_left_right * i, 1.5f * tb);
				path.lineTo(interval_left_right * i, getHeight()
						- margin_bottom);

				PathEffect effects = new DashPathEffect(new float[] { 0.3f * tb,
						0.3f * tb, 0.3f * tb, 0.3f * tb }, 0.1f * tb);

				paint_dottedline.setPathEffect(effects);
				canvas.drawPath(path, paint_dottedline);

				count_line++;

				if (count_line >= 4) {
					count_line = 0;
				}
			}
		}
		// The thick baseline is drawn last, so it lies over the ends of the dashed grid lines.
		canvas.drawLine(0, getHeight() - margin_bottom, getWidth(), getHeight()
				- margin_bottom, paint_brokenline_big);

	}

	// 绘制折线，折线节点 数字
	public void drawBrokenLine(Canvas canvas) {
		int index = 0;
		float temp_x = 0, temp_y = 0;

		// One value unit spans one scale band, so a rate of 2 with a base of 100 px is drawn 200
		// px above the baseline.
		float base = (getHeight() - margin_bottom) / yNumber;// 横向刻度间隔

		// Vertical gradient from alpha 100 at the top to alpha 10 at the bottom, with the three
		// colors spaced evenly because positions are null.
		Shader mShader = new LinearGradient(0, 0, 0, getHeight(), new int[] {
				Color.argb(100, 255, 169, 109),
				Color.argb(45, 255, 169, 109),
				Color.argb(10, 255, 169, 109) }, 
		null, Shader.TileMode.CLAMP);// 一个材质,打造出一个线性梯度沿著一条线

		fillPaint.setShader(mShader);
		// The fill is built again on every draw.
		path.reset();

		// Walks segments from point i to point i + 1; a single point draws no line.
		for (int i = 0; i < rates.size() - 1; i++) {
			Log.e("i", "" + rates.get(i));

			float x1 = i * interval_left_right;
			float y1 = getHeight() - margin_bottom - rates.get(i) * base;
			float Y1 = rates.get(i);

			float x2 = (i + 1) * interval_left_right;
			float y2 = getHeight() - margin_bottom - rates.get(i + 1)
					* base;
			float Y2 = rates.get(i + 1);

			float YstepValue = (getHeight() - TEXTSIZE)
					/ ((YmaxValue - YminValue) / Yratio);

			float endy = (Y2 - YminValue) / Yratio * YstepValue + TEXTSIZE;

			float starty = (Y1 - YminValue) / Yratio * YstepValue + TEXTSIZE;

			float y21 = (getHeight() - endy);

			float y11 = (getHeight() - starty);

			// 跳过值为0的点，之后第一个非0点从记录的起点连线
			if ((int) (rates.get(i + 1) * base) == 0 && index == 0) {
				// The test truncates value times base, so a value below 1 / base is treated like a
				// zero; the current point is saved as the start of the next drawn segment.
				index++;
				temp_x = x1;
				temp_y = y1;
			}

			// Example with rates [1, 0, 0, 2]: at i = 0 the point 0 is saved, i = 1 draws nothing,
			// and at i = 2 one segment runs from point 0 straight to point 3.
			if ((int) (rates.get(i + 1) * base) != 0 && index != 0) {
				index = 0;
				x1 = temp_x;
				y1 = temp_y;
			}

			paint_date.setColor(scaleColor);

			// The first point's own value is written once; every drawn segment labels only its end
			// point.
			if (i == 0) {
				canvas.drawText(String.valueOf(Y1), x1, y1, paint_date);
			}

			if (index == 0) {
				canvas.drawText(String.valueOf(Y2), x2, y2, paint_date);
				// The stroke, the labels, the fill and the end marker all use value times base (y1, y2).
				canvas.drawLine(x1, y1, x2, y2, paint_brokenLine);
				path.lineTo(x1, y1);
				// On the last segment the fill path is closed down to the bottom edge and back to
				// x = 0, and the marker bitmap is centered on the final point.
				if (i == rates.size() - 2) {
					path.lineTo(x2, y2);
					path.lineTo(x2, getHeight());
					path.lineTo(0, getHeight());
					path.close();
					canvas.drawPath(path, fillPaint);
					canvas.drawBitmap(bitmap_point,
							x2 - (bitmap_point.getWidth() / 2), y2
									- (bitmap_point.getHeight() / 2), null);

				}

			}

		}
		// Restores the color used for the date labels and the left axis.
		paint_date.setColor(fineLineColor);
	}

	// 绘制日期
	public void drawDate(Canvas canvas) {
		for (int i = 0; i < rates.size(); i++) {
			paint_date.setStrokeWidth(2.8f * tb);
			// Each date is written at the bottom edge under its point, so xDate needs at least as
			// many entries as there are rates.
			canvas.drawText(xDate.get(i), i * interval_left_right,
					getHeight(), paint_date);

		}
		// Restores the grid stroke, because drawStraightLine draws the left axis with this paint.
		paint_date.setStrokeWidth(0.1f * tb);
	}
}
