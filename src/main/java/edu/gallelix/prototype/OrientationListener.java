package edu.gallelix.prototype;

// Interface for Orientation callbacks
public interface OrientationListener {
  // Called with the orientation of the phone
  public void onOrientationChanged(float azimuth, float pitch, float roll);
  
  // Called when the device is shaken
  public void onShake();
}
