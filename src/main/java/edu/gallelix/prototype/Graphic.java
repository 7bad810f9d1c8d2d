package edu.gallelix.prototype;

import android.graphics.Bitmap;

// Class for handling a graphic animation
// on the game canvas
public class Graphic {
  
  private Bitmap _bitmap;          // the actual bitmap image
  private int _animationStep = 0;  // the current step in the animation
  private int _maxAnimStep = 0;
  
  private Coordinates _coordinates;  // the location of the bitmap on the canvas
  private Speed _speed;              // the speed of movement
  private int monsterID;
  
  // Constructor method takes Bitmap as argument
  // Initializes coordinates and speed objects
  public Graphic(Bitmap bitmap) {
    _bitmap = bitmap;
    // Speed and Coordinates are created once and handed out by reference, so callers change the
    // live state.
    _coordinates = new Coordinates();
    _speed = new Speed();
  }
  
  // Sets a new bitmap
  public void setBitmap(Bitmap bitmap) {
    // Stored top-left _x/_y stay the same. Only the centre offset used by the touched coordinates
    // changes with the new size.
    _bitmap = bitmap;
  }
  
  // Returns current bitmap
  public Bitmap getBitmap() {
    return _bitmap;
  }
  
  // Returns current speed object
  public Speed getSpeed() {
    return _speed;
  }
  
  // Returns current coordinates object
  public Coordinates getCoordinates() {
    return _coordinates;
  }
  
  // Sets the current animation step value
  public void setAnimationStep(int step) {
    _animationStep = step;
  }
  
  // Returns the current animation step value
  public int getAnimationStep() {
    return _animationStep;
  }
  
  // Sets the maximum animation step value
  public void setMaxAnimationStep(int step) {
    _maxAnimStep = step;
  }
  
  // Returns the maximum animation step value
  public int getMaxAnimationStep() {
    return _maxAnimStep;
  }
  
  public void setMonsterID(int id)
  {
	  monsterID = id;
  }
  
  public int getMonsterID()
  {
	  return monsterID;
  }
  
  // Takes care of handling movement
  // NOTE: (0/0) is top/left
  public class Speed {
   
    private int _x = 0; // x vector
    private int _y = 0; // y vector
    
    private int _circleMax = 0;  // the circle radian steps
    private int _circleX = 0;    // x vector relative to the circle
    private int _circleY = 0;    // y vector relative to the circle
    
    private int _directionX = 1;  // spheric direction (horizontal)
    private int _directionY = 1;  // spheric direction (vertical)
    
    private int _distanceX = 0; 
    private int _distanceY = 0; 
    private int _currentDistanceX = 0; 
    private int _currentDistanceY = 0; 
    
    public int getX() {
      return _x;
    }
    
    public int getY() {
      return _y;
    }
    
    public void setX(int speed) {
      _x = speed;
    }
    
    public void setY(int speed) {
      _y = speed;
    }
    
    public int getCircleMax() {
      return _circleMax;
    }
    
    /**
     * Also resets _circleY to the maximum. Call this before setCircleY, or that value is
     * overwritten.
     */
    public void setCircleMax(int circle) {
      _circleMax = circle;
      _circleY = _circleMax;  // y vector will be initialized with max now
    }
    
    public int getCircleX() {
      return _circleX;
    }
    
    public void setCircleX(int circle) {
      _circleX = circle;
    }
    
    public int getCircleY() {
      return _circleY;
    }
    
    public void setCircleY(int circle) {
      _circleY = circle;
    }
    
    public int getDirectionX() {
      return _directionX;
    }
    
    /**
     * Directions start at 1 and are only ever negated, so they stay either 1 or -1.
     */
    public void changeDirectionX() {
      _directionX = -_directionX;
    }
    
    public int getDirectionY() {
      return _directionY;
    }
    
    public void changeDirectionY() {
      _directionY = -_directionY;
    }
    
    public void setCurrentDistanceX(int dis) {
    	_currentDistanceX = dis;
    }
    
    public int getCurrentDistanceX() {
    	return _currentDistanceX;
    }
    
    public void setCurrentDistanceY(int dis) {
    	_currentDistanceY = dis;
    }
    
    public int getCurrentDistanceY() {
    	return _currentDistanceY;
    }
    public void setDistanceX(int dis) {
    	_distanceX = dis;
    }
    
    public int getDistanceX() {
    	return _distanceX;
    }
    
    public void setDistanceY(int dis) {
    	_distanceY = dis;
    }
    
    public int getDistanceY() {
    	return _distanceY;
    }
    
    public String toString() {
      return "Speed: x: " + _x + " | y: " + _y;
    }
    
  }
  
  // Takes care of handling the position on the canvas
  // NOTE: (0/0) is top/left
  public class Coordinates {
    
    /**
     * As an inner class it reads the owning Graphic's current _bitmap, which must be non-null for
     * the touched methods.
     */
    private int _x = 0; // horizontal coordinate
    private int _y = 0; // vertical coordinate
    
    public int getX() {
      return _x;
    }
    
    public int getY() {
      return _y;
    }
    
    public void setX(int value) {
      _x = value;
    }
    
    public void setY(int value) {
      _y = value;
    }
    
    /**
     * Touched coordinates are the bitmap centre. A 64x48 bitmap at (100,200) gives (132,224).
     * Integer halving means an odd width of 65 uses 32.
     */
    public int getTouchedX() {
      return _x + (_bitmap.getWidth() / 2);
    }
    
    public int getTouchedY() {
      return _y + (_bitmap.getHeight() / 2);
    }
    
    /**
     * Inverse of getTouchedX: places the bitmap so its centre lands on value.
     */
    public void setTouchedX(int value) {
      _x = value - (_bitmap.getWidth() / 2);
    }
    
    public void setTouchedY(int value) {
      _y = value - (_bitmap.getHeight() / 2);
    }
    
    public String toString() {
      return "Coordinates: (" + _x + "/" + _y + ")";
    }
    
  }

}
