package NorreRa;

/**
 An exception that can carry additional information, e.g., the values
 of the solution vector when singularity occurs. */
 
 public class SingularJacobianException extends Exception {

  //---------------------------------------------------------------------------
  /**
   Arrays describing the point at which the Jacobian is singular;
   null unless given to the constructor. */
 public double[][] pointArray;
 
 
 // constructors --------------------------------------------------------------
 
 //---------------------------------------------------------------------------
 /**
  Construct a SingularJacobianException without a message or point data.<BR><BR>
  
  @see NorreRa.SingularJacobianException#pointArray */
 public SingularJacobianException() { 
  // pointArray stays null.
  super(); 
 }
 
 //---------------------------------------------------------------------------
 /**
  Construct a SingularJacobianException with a message and no point
  data.<BR><BR>
  
  @param String msg the detail message
  @see NorreRa.SingularJacobianException#pointArray */
 public SingularJacobianException(String msg) { 
  super(msg);
 }
 
 //---------------------------------------------------------------------------
 /**
  Construct a SingularJacobianException with a message and the point data.<BR><BR>
  
  @param String msg the detail message
  @param double[][] ptr the point data
  @see NorreRa.SingularJacobianException#pointArray */
 public SingularJacobianException(String msg, double[][] ptr) { 
  super(msg);
  // The array is stored as given, not copied.
  pointArray = ptr;
 }
}
