/*
 * Draws a line chart of two series: horizontal gray grid rows when ligne is set, black left and
 * bottom axis lines, the first series as a dark gray polyline, and the second in a configurable
 * color, optionally with an image marker centered on its last point. The constructors fix the X
 * range to the first list's size and the Y range from the given bounds; repaint derives pixel
 * spacing from the measured size, so it relies on layout having run. Each repaint raises valueYMax
 * to the largest value in the first list and keeps it in the field.
 */
package fr.galrovik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart view drawing two curves.
 */
public class GraphicView extends View {

	/**
	 * Screen density, used to scale text size and stroke widths to pixels.
	 */
	private float dfactor = getResources().getDisplayMetrics().density;
	private List<Double> values;
	private List<Double> shws;
	double valueYMax = 20.0;
	int valueYMin = 0;

	boolean ligne;

	int valueXMax=20;
	int valuXMin=0;

	boolean pastille = false;
	Integer pictid = null;
	String classementcolor = null;

	/**
	 * When set, repaint skips the left axis line and draws both curves in an area 40 pixels
	 * narrower and shorter, shifted 20 right and 20 up.
	 */
	boolean move10 = false;

	public boolean isMove10() {
		return move10;
	}

	public void setMove10(boolean move10) {
		this.move10 = move10;
	}

	/**
	 * Creates a new line chart view.
	 * 
	 * @param context
	 *            the view's drawing context
	 */
	public GraphicView(Context context) {
		super(context);
	}

	/**
	 * Creates a new line chart view.
	 * 
	 * @param context
	 *            the view's drawing context
	 * @param values
	 *            values of the first curve
	 * @param shws
	 *            values of the second curve
	 */
	public GraphicView(Context context, List<Double> values, List<Double> shws,
			int mingraphvalue, int maxgraphvalue, boolean ligne) {
		this(context);
		this.values = values;
		this.shws = shws;
		// One X step per element of the first list, so point g lands at g times the width divided
		// by the list size.
		valueXMax = values.size();
		valuXMin = 0;
		valueYMin = mingraphvalue;
		valueYMax = maxgraphvalue;
		this.ligne = ligne;
	}

	/**
	 * Creates a new line chart view.
	 * 
	 * @param context
	 *            the view's drawing context
	 * @param values
	 *            values of the first curve
	 * @param shws
	 *            values of the second curve
	 */
	public GraphicView(Context context, List<Double> values, List<Double> shws,
			int mingraphvalue, boolean ligne, int pictid) {
		// The marker constructors force the Y maximum to 100; repaint can still raise it if a
		// value in the first list is larger.
		this(context, values, shws, mingraphvalue, 100, ligne);
		this.pastille = true;
		this.pictid = pictid;
	}

	/**
	 * Creates a new line chart view.
	 * 
	 * @param context
	 *            the view's drawing context
	 * @param values
	 *            values of the first curve
	 * @param shws
	 *            values of the second curve
	 */
	public GraphicView(Context context, List<Double> values, List<Double> shws,
			int mingraphvalue, boolean ligne, int pictid, String classementcolor) {
		this(context, values, shws, mingraphvalue, 100, ligne);
		this.pastille = true;
		this.classementcolor = classementcolor;
		this.pictid = pictid;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.repaint(canvas);
		this.setDrawingCacheEnabled(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * redraw the canvas
	 * 
	 * @param canvas
	 *            the canvas use to draw The graph.
	 */
	public void repaint(Canvas canvas) {
		// With a marker, the canvas moves down by half the image height and the usable height
		// shrinks by the same amount, leaving half an image height of room above the chart.
		if (this.pictid != null && pastille) {
			Bitmap bitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), pictid);
			int ycorect = bitmap.getHeight() / 2;
			canvas.translate(0, ycorect);
		}

		int sh = getMeasuredHeight();
		if (this.pictid != null && pastille) {
			Bitmap bitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), pictid);
			int ycorect = bitmap.getHeight() / 2;
			sh = sh - ycorect;
		}
		int sw = getMeasuredWidth();

		String xname = "";
		String yname = "";

		for (double w : this.values) {
			if (valueYMax < w)
				valueYMax = w;
		}
		// Grid rows are drawn every lignespace units, a tenth of the maximum, so 20 gives every 2
		// units; a maximum under 10 gives 0 by integer division and is replaced by 2.
		int lignespace = (int) valueYMax / 10;
		if (lignespace == 0) lignespace = 2;

		int months;
		Paint paint = new Paint();
		paint.setTextSize(10 * this.dfactor);
		Rect rectTmpSizeText = new Rect();
		
		String max = Double.valueOf(valueYMax).toString();
		paint.getTextBounds(max, 0, max.length(),
				rectTmpSizeText);
		
		float xbase = 0;
		float ybase = 0;

		float spacex = (sw - xbase)
				/ (this.valueXMax - this.valuXMin);

		paint.setStyle(Paint.Style.FILL);
		Rect rectXSizeText = null;

		// Paint vertical Lines
		months = this.valuXMin;

		for (float cx = xbase; cx <= sw; cx += spacex) {
			paint.setColor(Color.parseColor("#0D000000"));
			if (cx == 0) {
				paint.setColor(Color.BLACK);
				if (!move10)
				canvas.drawLine(cx, 0, cx, sh - ybase, paint);// ligne verticale
			}

			paint.setColor(Color.parseColor("#696969"));
			paint.getTextBounds(months + "", 0, (months + "").length(),
					rectTmpSizeText);
			
			if ((months) % 2 == 0) ;
			months++;
		}

		// Draw Text X axis horizontal
		canvas.drawText(xname, 0, sh - (int) (3 * dfactor),
				paint);

		// Paint horizontal Lines

		rectXSizeText = new Rect();
		paint.getTextBounds(yname, 0, yname.length(), rectXSizeText);

		float ori = 0;
		int maxY =  (int) (valueYMax + 1);
		// Worked case: min 0 and max 20 give maxY 21; a height of 210 gives spacey 10, so rows run
		// from y 0 at value 21 down to y 210 at value 0.
		float spacey = (sh - ybase) / (maxY - this.valueYMin);
		float yi = 0;

		for (int i = maxY; i >= this.valueYMin; i--, yi = yi + spacey) {
			paint.setColor(Color.LTGRAY);
			if (ligne && i % lignespace == 0) {
				canvas.drawLine(xbase, yi, sw, yi, paint);
				paint.setColor(Color.parseColor("#696969"));
				paint.getTextBounds(Integer.toString(months), 0, Integer
						.toString(months).length(), rectTmpSizeText);
			}
			// The loop ends at the minimum value, leaving ori and yi at the pixel row of the
			// baseline, which the axis line below and both curves use.
			if (i==this.valueYMin) {ori=yi;break;}
			
		}

		// draw lines
		paint.setColor(Color.BLACK);
		canvas.drawLine(0, yi-1, sw, yi-1, paint);
		// Draw Text Y axis vertical
		Rect rectYSizeText = new Rect();
		paint.getTextBounds(xname, 0, xname.length(), rectYSizeText);
		canvas.drawText(xname, 3 * dfactor + xbase,
				(Math.abs(rectYSizeText.top) + Math
						.abs(rectYSizeText.bottom)), paint);

		Path path = new Path();

		if (move10) {
			sh = sh -40;
			spacey = (sh - ybase) / (maxY - this.valueYMin);
			
			sw = sw -40;
			spacex = (sw - xbase)
					/ (this.valueXMax - this.valuXMin);
			canvas.translate(20, -20);
			

		}
		boolean first = true;
		{
			paint.setStrokeWidth(2 * dfactor);
			paint.setColor(Color.DKGRAY);
			paint.setAntiAlias(true);
			{
				// Point g is plotted at x = g * spacex and y = ori - (w - min) * spacey; with ori
				// 210 and spacey 10, a value of 5 sits at y 160. The loop runs over a snapshot
				// copy of the list.
				ArrayList<Double> valuesCopy = new ArrayList<Double>(this.values);
				for (int g = 0; g < valuesCopy.size(); g ++) {
					double w = valuesCopy.get(g);
					float y = (float) (w - this.valueYMin);
					if (first) {
						path.moveTo(g * spacex + xbase, ori - y
								* spacey);
						first = false;
					}
					path.lineTo(g * spacex + xbase, ori - y
							* spacey);

					RectF recclick= new RectF();
					recclick.top=ori - y* spacey-50;
					recclick.bottom=ori - y* spacey+50;
					recclick.left=g*(spacex/30)-50;
					recclick.right=g*(spacex/30)+50;
				}
				paint.setDither(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				paint.setAntiAlias(true);

				paint.setStrokeWidth(dfactor * 2);
				canvas.drawPath(path, paint);
			}

			paint.setStrokeWidth(dfactor * 2);
			Path vmaxc = new Path();
			{
				ArrayList<Double> shwsc = new ArrayList<Double>(this.shws);
				first = true;
				float xlast = 0;
				float ylast = 0;
				
				for (int g = 0; g < shwsc.size(); g += 1) {
					double w = shwsc.get(g);
					float vmaxp = (float) (w - this.valueYMin);
					int monthsx = g - this.valuXMin;
					if (first) {
						vmaxc.moveTo(monthsx * spacex + xbase, ori - vmaxp
								* spacey);
						first = false;					
					}
					vmaxc.lineTo(monthsx * spacex + xbase, ori - vmaxp
							* spacey);

					// remember the last point to draw the picture on it
					if (pictid != null && pastille) {
						
						// Only the final point's position is kept, since the marker is centered
						// there.
						if (g==shwsc.size()-1) {
							xlast = monthsx * spacex + xbase;
							ylast = ori - vmaxp * spacey;
						}
					}
				}
				// A given classement color string is parsed with Color.parseColor; otherwise a
				// fixed default color is used.
				if (this.classementcolor ==null ) paint.setColor(Color.parseColor("#00dcbb"));
				else paint.setColor(Color.parseColor(this.classementcolor));
				canvas.drawPath(vmaxc, paint);
				
				if (pictid != null &&  xlast!=-1 & pastille && ylast!=-1 && shwsc!=null && shwsc.size()>0) {
											
						Bitmap bitmap = BitmapFactory.decodeResource(getContext()
								.getResources(), pictid);

						int ycorect = bitmap.getHeight() / 2;
						int xcorect = bitmap.getWidth() / 2;
						
						// Offsetting by half the image's width and height centers the bitmap on
						// the last point.
						canvas.drawBitmap(bitmap, xlast-xcorect,
								ylast-ycorect, paint);
				}
			}
		}
	}
}
