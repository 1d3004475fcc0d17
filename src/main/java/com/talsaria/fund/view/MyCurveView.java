/*
 * Draws a line chart of ordered key/value pairs with labelled axes, and lets the user drag a
 * one-pixel vertical marker across it to pick points. Callers first call setData, set the Y range,
 * the ratio and the labels, then call show(). show() waits on a worker thread, derives the pixels
 * per step from the view size and posts a redraw. Touches go through a GestureDetector. onDown and
 * onScroll move a PopupWindow that holds the marker line, then report the nearest data point to
 * the OnChangeListener. TEXTSIZE is both the label size and the left and bottom margin of the
 * plot.
 */
package com.talsaria.fund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talsaria.fund.consts.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyCurveView extends View implements View.OnTouchListener ,GestureDetector.OnGestureListener{

	
	public float TEXTSIZE = 40; 
	private LinkedHashMap<String, Double> dataMap;
	private PopupWindow mpop;
	private double YstepValue;
	private double XstepValue;
	
	private double YmaxValue;
	private double YminValue;
	private double Yratio;
	private int Xratio;
	private String[] XshowText;
	private String[] YshowText;
	
	private int locationX;
	private int locationY;

	private float lastx;
	
	private int curveColor = Color.BLUE;
	
	private OnChangeListener mListener;
	private GestureDetector mGestureDetector;
	private int xLength = 0;
	private int lineColor = 0;
    View view = null;
	
	public MyCurveView(Context context) {
		super(context);
	}
	
	public MyCurveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public MyCurveView(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs,defStyle);
	}
	
	public void setCurveColor(int color)
	{
		curveColor = color;
		if(null != view){
		    view.setBackgroundColor(color);
        }
	}
	
	public void setYMaxValue(double value)
	{
		YmaxValue = value;
	}
	
	public void setYMinValue(double value)
	{
		YminValue = value;
	}
	
	public void setYRatio(double value)
	{
		Yratio = value;
	}
	
	public void setXshowText(String[] xshowText)
	{
		XshowText = xshowText;
	}
	
	public void setYshowText(String[] yshowText)
	{
		YshowText = yshowText;
	}

	public void setOnChangeListener(OnChangeListener listener)
	{
		mListener = listener;
	}
	
	public void setData(LinkedHashMap<String, Double> dataMap) {
		
		// Scales the margin with screen density relative to 240; for example, a DENSITY of 480
		// gives 80 px.
		TEXTSIZE = 40 * (Constants.DENSITY / 240f) ;
		this.dataMap = dataMap;
		// The number of gaps between points: five entries give four steps across the width.
		Xratio = dataMap.size() - 1;
		mGestureDetector = new GestureDetector(this);
		// Touch handling starts only here, so the detector used by onTouch always exists by the
		// time it is called.
		setOnTouchListener(this);
	}

	/**
	 * 在子线程中延时计算刻度，防止主线程阻塞
	 */
	public void show() {
		
		new Thread(new Runnable() {
			public void run() {
				try {
					
					// The sizes are read only after this delay; a view that has not been laid out
					// yet would report a width and height of 0.
					Thread.currentThread().sleep(200);
					
					// Pixels per Yratio unit. For example, height 440, TEXTSIZE 40, range 0 to 10
					// and ratio 1 give 400 / 10 = 40 px.
					YstepValue =  ((double) MyCurveView.this.getHeight() - TEXTSIZE) / ((YmaxValue - YminValue)
							/ Yratio);
					// For example, width 540, TEXTSIZE 40 and Xratio 4 give 125 px between points.
					XstepValue = ((double) MyCurveView.this.getWidth() - TEXTSIZE) / Xratio;
					
					//获取控件在屏幕上的坐标
					int[] location = new int[2];
					// Screen coordinates are needed because PopupWindow.update and the y passed to
					// onChange are screen-relative.
					MyCurveView.this.getLocationOnScreen(location);
					locationX = location[0];
					locationY = location[1];
					
					// This runs on the worker thread, so the redraw is posted rather than
					// invalidated directly.
					postInvalidate();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}).start();
		
	}

	
	public void setXLength(int _xLength){
		xLength = _xLength;
	}
	
	public void setLineColor(int _lineColor){
		lineColor = _lineColor;
		if(null != view){
            view.setBackgroundColor(_lineColor);
        }
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The indicator line is a window of its own and leaves with the chart.
		if (mpop != null && mpop.isShowing()) {
			mpop.dismiss();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//去掉竖线
		if (mpop != null && mpop.isShowing()) {
			mpop.dismiss();
		}
		//画坐标轴的边框
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		// The frame leaves TEXTSIZE at the left for the Y labels and at the bottom for the X
		// labels.
		canvas.drawRect(TEXTSIZE, 0, getWidth() - 1, getHeight() - TEXTSIZE,
				paint);
		
		paint.reset();
		//写纵坐标值
		paint.setAntiAlias(true);
		paint.setColor(0xffcccccc);
		if (YshowText != null) {
			paint.setTextSize(16 * (Constants.DENSITY / 240f));
			
			Rect rect = new Rect();
			paint.getTextBounds(YshowText[0], 0, YshowText[0].length(), rect);
			int strhei = rect.height();
			
			for (int i = 0; i < YshowText.length; i++) {
				String str = YshowText[i];
				
				//Y轴最上方的值，贴顶显示
				if(i == 0){
					// The top label is placed at its own text height so that it is not clipped
					// above the view.
					canvas.drawText(str, 0, strhei, paint);
				}else{
					
					// Label i sits at i*(h - T)/(n - 1); with h 440, T 40 and five labels that
					// gives 100, 200, 300 and 400. The last label has no grid line because it lies
					// on the bottom edge of the frame.
					canvas.drawText(str, 0, i*(getHeight() - TEXTSIZE) / (YshowText.length - 1), paint);
					
					if(i!=(YshowText.length - 1)){
						paint.setColor(0xffeeeeee);
						paint.setStrokeWidth(1);
						canvas.drawLine(TEXTSIZE, i*(getHeight() - TEXTSIZE) / (YshowText.length - 1), getWidth(), i*(getHeight() - TEXTSIZE) / (YshowText.length - 1), paint);
						paint.setColor(0xffcccccc);
					}
				}
			}
		}
		//写横坐标值
		if (XshowText != null) {
			paint.setTextSize(16 * (Constants.DENSITY / 240f));
			
			Rect rect = new Rect();
			// The first label plus one extra character gives a width used to pull the last label
			// left so that it ends inside the view.
			paint.getTextBounds(XshowText[0]+"1", 0, (XshowText[0]+"1").length(), rect);
			int strwid = rect.width();
			int height = rect.height() + 4;
			
			for (int i = 0; i < XshowText.length; i++) {
				String str = XshowText[i];
				
				if (i == XshowText.length - 1) {
					canvas.drawText(str,(getWidth()-strwid) * i / (XshowText.length - 1), getHeight()
							- (TEXTSIZE - height), paint);
				} else {
					if(i==0){
						canvas.drawText(str, TEXTSIZE, getHeight()
								- (TEXTSIZE - height), paint);
					} else {
						canvas.drawText(str, getWidth() * i / (XshowText.length - 1), getHeight()
								- (TEXTSIZE - height), paint);
					}
				}
			}
		}
		
		//画曲线
		if (dataMap != null) {
			Map.Entry<String, Double> entry = null;
			Map.Entry<String, Double> _entry = null;
			Iterator<Map.Entry<String, Double>> iterator = dataMap.entrySet()
					.iterator();
			int x = 0;
			while (iterator.hasNext()) {
				if (_entry == null) {
					_entry = iterator.next();
				}
				float startx = (float) (x * (XstepValue)+TEXTSIZE);
				// The distance up from the bottom is (value - min)/ratio*step + TEXTSIZE. With the
				// numbers above, value 5 gives 240, so the point is drawn at y = 440 - 240 = 200.
				float starty = (float) (((_entry.getValue() - YminValue) / Yratio * YstepValue)+TEXTSIZE);
				if (iterator.hasNext()) {
					x++;
					entry = iterator.next();
				} else {
					// At the last entry there is no next point, so no segment is drawn and the
					// loop ends.
					continue;
				}

				float endx = (float) (x * (XstepValue)+TEXTSIZE);
				float endy = (float) (((entry.getValue() - YminValue) / Yratio * YstepValue)+TEXTSIZE);
				
				paint.setColor(curveColor);
				paint.setStrokeWidth(5);
				canvas.drawLine(startx, getHeight() - starty, endx, getHeight()
						- endy, paint);
				// The end of this segment becomes the start of the next one.
				_entry = entry;
			}
		}

	}

	/**
	 * x is view-relative and y is screen-relative; both are passed by onDown and onScroll.
	 */
	public interface OnChangeListener
	{
		public void onChange(float x, float y, String key, double value);
	}

	/*
	 * 触屏事件--Gesture滑动 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		float x = 0;
		x = e.getX();
		// The method ignores touches in the Y-label margin and presses less than one step away
		// from the marker's last position.
		if (x >= TEXTSIZE && Math.abs(x - lastx) > XstepValue) {

            if (mpop == null) {
                view = new View(getContext());
                view.setBackgroundColor(lineColor);
                ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(1, getHeight());
                view.setLayoutParams(vl);
                
                // The popup is 2 px wide and as tall as the plot area; an offset of -getHeight()
                // moves the window from below the anchor up to its top edge.
                mpop = new PopupWindow(view, 2,
                        getHeight() - (int) TEXTSIZE, false);  
                mpop.setBackgroundDrawable(new BitmapDrawable());      
				mpop.showAsDropDown(this, (int) (x  ), -getHeight());

			} else if (mpop.isShowing()) {
				// update takes screen coordinates, so the view's screen x is added to the touch x.
				mpop.update((int) (locationX+x ), locationY, -1, -1);
			} else {
				mpop.showAsDropDown(this, (int) (x  ), -getHeight());
			}
			
			lastx = x;
		
			 //触发监听事件
			if(mListener != null)
			{
				//刻度取整
				int i = (int) ((x - TEXTSIZE) / XstepValue + 0.5);
				ArrayList<String> list = new ArrayList<String>(dataMap.keySet());
				//指针控制
				if(i >= 0 && i < list.size())
				{
					
					//获取数据				
					String key = list.get(i);
					double value = dataMap.get(key);
					//通知改变
					mListener.onChange(x, (float) (locationY + (getHeight() - ((value - YminValue)/Yratio*YstepValue)- TEXTSIZE)), key,value);
				}
			}
		}
		// Consuming the down event is what makes the detector go on to deliver onScroll for the
		// drag.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	/****** 滑动处理 ******/
	
	/*
	* 触屏事件--Gesture滚动
	*/
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		float x = 0;
		x = e2.getX();
		
		//滑动一个周期
		if(Math.abs(x-e1.getX())>=XstepValue && e2.getY()>=0 && e2.getY()<= (getHeight() - TEXTSIZE)){
			
			//竖线尚未创建时不处理
			if (mpop == null) {
				// A scroll cannot create the marker; only onDown does.
				return false;
			}
			
			// Clamping keeps the marker and the index computed below within the plotted area.
			if(x<TEXTSIZE){
				x = TEXTSIZE;
			}
			if(x>getWidth()){
				x = getWidth();
			}
			
			if (mpop.isShowing()) {
				
				mpop.update((int) (x  )+locationX, locationY, -1, -1);
				
				lastx = x;
			} else {
				mpop.showAsDropDown(this, (int) (x  ), -getHeight());
				
				lastx = x;
			}
			
			 //触发监听事件
			if(mListener != null)
			{
				
				//刻度取整
				int i = (int) ((x - TEXTSIZE) / XstepValue + 0.5);
				ArrayList<String> list = new ArrayList<String>(dataMap.keySet());
				//指针控制
				if(i >= 0 && i < list.size())
				{
					
					//获取数据				
					String key = list.get(i);
					double value = dataMap.get(key);
					//通知改变
					mListener.onChange(x, (float) (locationY + (getHeight() - ((value - YminValue)/Yratio*YstepValue)- TEXTSIZE)), key,value);
				}
				
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

}
