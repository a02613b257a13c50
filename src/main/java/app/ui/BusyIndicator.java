package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui2.Component;
import app.ui2.Theme;

/**
 * Eight dots on a ring of radius 20 with dot radius 5; the colours rotate around the ring to show
 * activity.
 */
public final class BusyIndicator extends Component {

	/** Dot "blink" phases */
	private int frame = 0;

	/** Radius of the ring */
	private int radius;
	
	/** Size of each dot */
	private int dotRadius;

	/** Dots X and Y */
	private int [] dotX;
	private int [] dotY;
	
	/** Dot colors */
	private int [] dotColors;
	
	/** Optional text label */
	private String label;
	
	/** Advance phase flag */
	private boolean holdFrame = false;
	
	// Constructor
	public BusyIndicator(int width, int height, String text) {

		// Call the constructor
		super(51);

		// Initial settings
		this.radius = 20;
		this.dotRadius = 5;
		this.label = text;
		
		// Compute bounds
		int textHeight = 0; 
		int textWidth = 0;
		if(null != label) {
			textHeight = Theme.largeFont.getHeight();
			textWidth = Theme.largeFont.stringWidth(this.label);
		} 
		// Reserves the ring area plus one line of label; the width is the wider of the ring and
		// the label.
		bounds.height = textHeight + 54;
		bounds.width = 54 > textWidth ? 54 : textWidth;
		
		// Create color gradient
		dotColors = Theme.createGradient(8, Theme.getInstance().getBackgroundColor());
		
		// Precompute the offset in dots (trigonometric)
		double diagonalRadius = radius / 1.414;
		// 1.414 approximates the square root of 2, so the diagonal offset is 20 / 1.414 = 14.14,
		// stored as 14.
		int offsetRadius = (int) diagonalRadius;
		
		// Create coordinates
		dotX = new int[8];
		dotY = new int[8];		
		// Each entry is the top-left corner of a dot's box relative to the ring centre, hence the
		// -dotRadius. Index 0 is the top dot and indices go clockwise; for example dot 1 is at
		// (14-5, -(14+5)) = (9, -19).
		dotX[ 0 ] = -dotRadius;
		dotY[ 0 ] = -(radius + dotRadius);
		
		dotX[ 1 ] = offsetRadius - dotRadius;
		dotY[ 1 ] = -(offsetRadius + dotRadius);
		
		dotX[ 2 ] = radius - dotRadius;
		dotY[ 2 ] = -dotRadius;
		
		dotX[ 3 ] = offsetRadius - dotRadius;
		dotY[ 3 ] = offsetRadius - dotRadius;
		
		dotX[ 4 ] = -dotRadius;
		dotY[ 4 ] = radius - dotRadius;
		
		dotX[ 5 ] = -offsetRadius - dotRadius;
		dotY[ 5 ] = offsetRadius - dotRadius;
		
		dotX[ 6 ] = -dotRadius - radius;
		dotY[ 6 ] = -dotRadius;
		
		dotX[ 7 ] = -dotRadius - offsetRadius;
		dotY[ 7 ] = -dotRadius - offsetRadius;
		
	}
	
	// Can advance frames
	public final boolean isAnimated()
	{
		return true;
	}
	
	// Advance state
	public final boolean advanceAnimation()
	{
		// Set advance flag
		holdFrame = !holdFrame;

		// Do not advance 1 by 1
		if( holdFrame ) return false;

		// Advance frame
		++frame;
		frame %= 8;
		
		return true;
	}
	
	// Rendering code
	public final void paint(Graphics g) 
	{
		int offsetY = radius + dotRadius;
		// Reduces to bounds.width / 2, centring the ring; with width 54, offsetX = 27 and offsetY
		// = 25.
		int offsetX = radius + dotRadius + ((bounds.width >> 1) - offsetY);
		
		// Translate the coordinate system
		g.translate(offsetX, offsetY);
		
		// Compute coordinates
		for(int i = 0; i < 8; ++i) {

			// Get a dot color
			g.setColor(dotColors[ (i + frame) % 8 ]);

			// Paint the dot
			g.fillArc(dotX[ 7 - i ], dotY[ 7 - i ], (dotRadius << 1) + 1, (dotRadius << 1) + 1, 0, 360);

		}
		
		// Restore coord sys
		g.translate(-offsetX, -offsetY);

		// Print the optional label
		if(null != this.label) {
			// y = 2 * offsetY puts the label just below the ring; it is left-aligned, not centred.
			g.drawString(this.label, 0, offsetY << 1, Graphics.TOP | Graphics.LEFT);
		}

	}
	
}
