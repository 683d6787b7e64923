package chapter.linear_equations.ErrorBound;

/**
 * A 2x2 matrix or a 2x1 column vector for the chapter 3 norm and condition demos, held in a JAMA
 * matrix. The 2x2 operations use closed forms, so a singular matrix gives Inf/NaN instead of an
 * exception: the demos test det() themselves.
 */
public class Matrix
{
	/**
	 * Every operation except set returns a new Matrix, so only set changes an existing one.
	 */
	private final Jama.Matrix m;
	
	private Matrix( Jama.Matrix m )
	{
		this.m = m;
	}
	
	public Matrix( double[][] values )
	{
		// copy() keeps the stored data apart from the caller's array.
		this( new Jama.Matrix( values ).copy( ));
	}
	
	public Matrix( Matrix other )
	{
		// A deep copy, so set on the new Matrix leaves other unchanged.
		this( other.m.copy( ));
	}
	
	public double get( int row, int column )
	{
		return m.get( row, column );
	}
	
	/**
	 * Changes this Matrix in place, so every holder of the same reference sees the new value.
	 */
	public void set( int row, int column, double value )
	{
		m.set( row, column, value );
	}
	
	public Matrix times( double s )
	{
		return new Matrix( m.times( s ));
	}
	
	public Matrix times( Matrix b )
	{
		return new Matrix( m.times( b.m ));
	}
	
	public Matrix plus( Matrix b )
	{
		return new Matrix( m.plus( b.m ));
	}
	
	public Matrix transpose( )
	{
		return new Matrix( m.transpose( ));
	}
	
	public double det( )
	{
		// Reads only the top-left 2x2. On a 2x1 vector, get(1,1) throws.
		return get( 0, 0 ) * get( 1, 1 ) - get( 0, 1 ) * get( 1, 0 );
	}
	
	/**
	 * (1/det) [[d, -b], [-c, a]]; a singular matrix gives Inf/NaN entries.
	 */
	public Matrix inverse( )
	{
		return new Matrix( new double[][]{{  get( 1, 1 ), -get( 0, 1 ) },
		                                  { -get( 1, 0 ),  get( 0, 0 ) }} ).times( 1 / det( ));
	}
	
	/**
	 * sigma_max / sigma_min. The singular values satisfy s1^2 + s2^2 = |A|_F^2 and s1 s2 = |det|,
	 * so the ratio is s1^2 / |det|, and a singular matrix gives Infinity.
	 */
	public double cond( )
	{
		double f = m.normF( ) * m.normF( );
		double d = det( );
		// Taking the max with 0 keeps rounding from making the root's argument negative. For
		// diag(3, 1): f = 10, d = 3, f^2 - 4d^2 = 64, sMax2 = 9 and cond = 3.
		double sMax2 = ( f + Math.sqrt( Math.max( 0, f * f - 4 * d * d ))) / 2;
		return sMax2 / Math.abs( d );
	}
	
	/**
	 * Eigenvectors of a symmetric 2x2 matrix as two orthogonal columns, the larger eigenvalue's
	 * first: (b, lambda - a) for [[a, b], [b, d]], or (1,0) and (0,1) when b is 0.
	 */
	public Matrix[] eigenvectors( )
	{
		double a = get( 0, 0 );
		double b = get( 0, 1 );
		double d = get( 1, 1 );
		if ( b == 0 )
			return new Matrix[]{ new Matrix( new double[][]{{ 1 }, { 0 }} ),
			                     new Matrix( new double[][]{{ 0 }, { 1 }} ) };
		double mean = ( a + d ) / 2;
		double radius = Math.sqrt(( a - d ) * ( a - d ) / 4 + b * b );
		// For [[2,1],[1,2]], mean is 2 and radius is 1, giving (1,1) and (1,-1).
		return new Matrix[]{ new Matrix( new double[][]{{ b }, { mean + radius - a }} ),
		                     new Matrix( new double[][]{{ b }, { mean - radius - a }} ) };
	}
	
	/**
	 * Euclidean length of a vector.
	 */
	public double norm( )
	{
		return m.normF( );
	}
	
	/**
	 * p-norm of a vector; Double.MAX_VALUE stands for the max-abs norm.
	 */
	public double norm( double p )
	{
		double sum = 0;
		for ( int i = 0; i < m.getRowDimension( ); i++ )
			for ( int j = 0; j < m.getColumnDimension( ); j++ )
				sum = ( p == Double.MAX_VALUE ) ? Math.max( sum, Math.abs( get( i, j )))
				                                : sum + Math.pow( Math.abs( get( i, j )), p );
		return ( p == Double.MAX_VALUE ) ? sum : Math.pow( sum, 1 / p );
	}
}
