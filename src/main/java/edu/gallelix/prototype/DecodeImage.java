/*
 * Classifies a camera frame by color. A YUV420SP frame is converted to packed ARGB ints, each
 * channel is histogrammed over every third pixel, and the histogram means decide the answer.
 * decodeColorProcess returns 0, 1 or 2 for a red, green or blue dominant frame and 4 otherwise,
 * while decodeBlackProcess reports a near-black frame. Both read the same instance fields, so the
 * caller must fill mYUVData, mRGBData, mImageWidth and mImageHeight first. Each call overwrites
 * mRGBData and the three histograms.
 */
package edu.gallelix.prototype;

import android.graphics.Bitmap;

public class DecodeImage 
{	
	Bitmap mBitmap = null;
	
	/**
	 * Input frame: width*height luma bytes, then interleaved V/U byte pairs at half resolution in
	 * both directions.
	 */
	byte[] mYUVData = null;
	/**
	 * Output buffer for decodeYUV420SP; it needs at least mImageWidth*mImageHeight entries and
	 * must be allocated by the caller.
	 */
	int[] mRGBData = null;
		
	int mImageWidth, mImageHeight;
	/**
	 * Counts of 0-255 intensities per channel, recomputed from scratch by each process call.
	 */
	int[] mRedHistogram = new int[256];
	int[] mGreenHistogram = new int[256];
	int[] mBlueHistogram = new int[256];
	/**
	 * Squares of 0..255, filled once by the constructor.
	 */
	double[] mBinSquared = new double[256];
	int marginWidth;
	int canvasWidth, canvasHeight;
	
	int newImageWidth;
	
	public DecodeImage() 
	{
		 for ( int i = 0; i < 256; i++ )
         {
          mBinSquared[i] = (double)i * (double)i;
         }
	}
	
	public int decodeColorProcess()
	{
		double imageRedMean = 0.0;
		double imageGreenMean = 0.0;
		double imageBlueMean = 0.0;
		
		double bin;
		double redHistogramSum = 0.0;
		double greenHistogramSum = 0.0;
		double blueHistogramSum = 0.0;
				
		// Create a color image from the YUV420SP format
		decodeYUV420SP( mRGBData, mYUVData, mImageWidth, mImageHeight );
		
		calculateIntensityHistogram( mRGBData, mRedHistogram, mImageWidth, mImageHeight, 0 );
		calculateIntensityHistogram( mRGBData, mGreenHistogram, mImageWidth, mImageHeight, 1 );
		calculateIntensityHistogram( mRGBData, mBlueHistogram, mImageWidth, mImageHeight, 2 ); 
		
		// Compute the mean of each color histogram
    	for ( int i = 0; i < 256; i++ ) {

    		bin = (double)mRedHistogram[i];
    		imageRedMean += bin * (double)i;
    		redHistogramSum += bin;
    		
    		bin = (double)mGreenHistogram[i];
    		imageGreenMean += bin * (double)i;
    		greenHistogramSum += bin;
    		
    		bin = (double)mBlueHistogram[i];
    		imageBlueMean += bin * (double)i;
    		blueHistogramSum += bin;
    				
    	} // end for loop histogram summations

    	// Each sum is the number of sampled pixels, about a third of the frame. For a zero-sized
    	// frame the sums are 0 and the means become NaN, so every comparison below is false and
    	// the result stays 4.
    	imageRedMean /= redHistogramSum;
    	imageGreenMean /= greenHistogramSum;
    	imageBlueMean /= blueHistogramSum;
    	
    	// 4 means no dominant color
    	int result = 4;
    	
	    // A channel must beat both others by more than 20 levels, and at most one of the three
	    // tests can pass, so their order does not matter. Means R=120, G=90, B=95 give 0, while
	    // R=110, G=95, B=80 give 4.
	    if (imageRedMean > (imageGreenMean + 20) && imageRedMean > (imageBlueMean + 20))
	    {
	    	result = 0;	//red
	    }
	    if (imageGreenMean > (imageRedMean + 20) && imageGreenMean > (imageBlueMean + 20))
	    {
	    	result = 1;	//green
	    }    	    
	    if (imageBlueMean > (imageGreenMean + 20) && imageBlueMean > (imageRedMean + 20))
	    {
	    	result = 2;	//blue
	    }
	    

	    return result;
		
	}
	
	public boolean decodeBlackProcess()
	{
		boolean istate;
		double imageRedMean = 0.0;
		double imageGreenMean = 0.0;
		double imageBlueMean = 0.0;
		
		double bin;
		double redHistogramSum = 0.0;
		double greenHistogramSum = 0.0;
		double blueHistogramSum = 0.0;
				
		// Create a color image from the YUV420SP format
		decodeYUV420SP( mRGBData, mYUVData, mImageWidth, mImageHeight );
		
		calculateIntensityHistogram( mRGBData, mRedHistogram, mImageWidth, mImageHeight, 0 );
		calculateIntensityHistogram( mRGBData, mGreenHistogram, mImageWidth, mImageHeight, 1 );
		calculateIntensityHistogram( mRGBData, mBlueHistogram, mImageWidth, mImageHeight, 2 ); 
		
		// Compute the mean of each color histogram
    	for ( int i = 0; i < 256; i++ ) {

    		bin = (double)mRedHistogram[i];
    		imageRedMean += bin * (double)i;
    		redHistogramSum += bin;
    		
    		bin = (double)mGreenHistogram[i];
    		imageGreenMean += bin * (double)i;
    		greenHistogramSum += bin;
    		
    		bin = (double)mBlueHistogram[i];
    		imageBlueMean += bin * (double)i;
    		blueHistogramSum += bin;
    				
    	} // end for loop histogram summations

    	imageRedMean /= redHistogramSum;
    	imageGreenMean /= greenHistogramSum;
    	imageBlueMean /= blueHistogramSum;

    	
    	// Near-black requires every channel mean below 8. NaN means from an empty frame fail the
    	// test, so such a frame is reported as not black.
    	istate = false;
    	
    	
    	///black
    	if (imageRedMean < (8) && imageGreenMean < (8) && imageBlueMean < (8))
    	{
    		istate = true;
    	}
    	
	    return istate;
		
	}
	
	
		// Decode the YUV data into an RGB array
		public static void decodeYUV420SP( int[] rgb, byte[] yuv420sp, int width, int height )
		{
			// The chroma plane starts right after the frameSize luma bytes.
			final int frameSize = width * height;
			
			for ( int j = 0, yp = 0; j < height; j++ )
			{
				// Each chroma row serves two luma rows, so rows j and j+1 (for even j) start at
				// the same offset. With width 4, rows 0 and 1 use frameSize and rows 2 and 3 use
				// frameSize+4.
				int uvp = frameSize + ( j >> 1 ) * width;
				int u = 0;
				int v = 0;
				
				for ( int i = 0; i < width; i++, yp++ )
				{
					// Luma is offset by 16 and clamped at 0, so raw values 0..16 all decode as
					// black.
					int y = ( 0xff & ( (int) yuv420sp[yp] ) ) - 16;
					if ( y < 0 )
						y = 0;
					// One V,U pair, V first, covers two horizontal pixels, so it is read on even
					// columns and reused on the following odd column.
					if ( ( i & 1 ) == 0 )
					{
						v = ( 0xff & yuv420sp[uvp++] ) - 128;
						u = ( 0xff & yuv420sp[uvp++] ) - 128;
					}
					
					// BT.601 coefficients scaled by 1024 (1.164, 1.596, 0.813, 0.391, 2.018),
					// giving 18-bit fixed-point channels.
					int y1192 = 1192 * y;
					int r = ( y1192 + 1634 * v );
					int g = ( y1192 - 833 * v - 400 * u );
					int b = ( y1192 + 2066 * u );
					
					// Clamping to 0..262143 (18 bits) keeps each channel within 0..255 after the
					// shift. Raw Y 235 with neutral chroma gives 1192*219 = 261048, which becomes
					// 254.
					if ( r < 0 )
						r = 0;
					else if ( r > 262143 )
						r = 262143;
					if ( g < 0 )
						g = 0;
					else if ( g > 262143 )
						g = 262143;
					if ( b < 0 )
						b = 0;
					else if ( b > 262143 )
						b = 262143;
					
					// The shifts keep the top 8 of the 18 bits: r moves up 6 into bits 16-23, g
					// down 2 into bits 8-15 and b down 10 into bits 0-7, with alpha forced to
					// 0xff.
					rgb[yp] = 0xff000000 | ( ( r << 6 ) & 0xff0000 ) | ( ( g >> 2 ) & 0xff00 ) | ( ( b >> 10 ) & 0xff );
				}
			}
		}
		
		
		/**
		 * Counts one channel of every third pixel in array order; component 0 is red, 1 is green
		 * and any other value is blue. A frame size of 10 samples indices 0, 3, 6 and 9, so the
		 * bins total four.
		 */
		public static void calculateIntensityHistogram( int[] rgb, int[] histogram, int width, int height, int component ) {

			final int frameSize = width * height;
			
			// Initialize the histogram to all zeros
			for ( int i = 0; i < 256; i++ )
				histogram[i] = 0;
			
			// Compute the histogram based on the color intensity, sampling every third pixel
			if ( component == 0 ) { // Red
				
				for ( int i = 0; i < frameSize; i+=3 ) {
					
					// Masking after the shift discards the sign-extended alpha bits, so pix always
					// lands in 0..255 as a valid bin index.
					int pix = ( ( rgb[i] >> 16 ) & 0x00ff );
					histogram[pix]++;
					
				} // end for i
				
			} // end if component == 0
			else {
				if ( component == 1 ) { // Green
					
					for ( int i = 0; i < frameSize; i+=3 ) {
						
						int pix = ( rgb[i] >> 8 ) & 0x00ff;
						histogram[pix]++;
						
					} // end for i
					
				}
				else {
					// Default to blue
					for ( int i = 0; i < frameSize; i+=3 ) {
						
						int pix = rgb[i] & 0x00ff;
						histogram[pix]++;
						
					} // end for i					
				} // end computing histogram
							
			}
			
		} // end calculateIntensityHistogram
		
	
}
