/*
 * Wraps a double array and solves square linear systems by Gaussian elimination and back
 * substitution. Matrix(double[][]) keeps the given array itself, and solve works on it and on the
 * right-hand side in place, so both are changed after a call; the copy constructor gives a
 * separate array. numberOfColumns reads row 0, so it needs at least one row.
 */
package chapter.integration.fda;

public class Matrix {
	double[][] entries;
	
	public Matrix() {
	}
	
	public Matrix(Matrix m) {
		entries = new double[m.numberOfRows()][m.numberOfColumns()];
		for (int r=0;r<m.numberOfRows();r++) {
			for (int c=0;c<m.numberOfColumns();c++) {
				entries[r][c] = m.entries[r][c];
			}
		}
	}
	
	public Matrix(int rows,int cols) {
		entries = new double[rows][cols];
	}
	
	public Matrix(double[][] e) {
		entries = e;
	}
	
	public void set(int r,int c,double value) {
		entries[r][c] = value;
	}
	
	public double get(int r,int c) {
		return entries[r][c];
	}
	
	public int numberOfRows() {
		return entries.length;
	}
	
	public int numberOfColumns() {
		return entries[0].length;
	}
	
	public void show() {
		for (int r=0;r<entries.length;r++) {
			System.out.print("[ ");
			for (int c=0;c<entries[r].length;c++) {
				System.out.print(entries[r][c]+" ");
			}
			System.out.print(" ]\n");
		}
		System.out.print("\n");
	}
	
	/**
	 * A zero pivot is swapped with the first lower row that has a nonzero entry in that column;
	 * e.g. [[0,1],[1,0]] with right side [2,3] swaps to [[1,0],[0,1]], [3,2] and returns [3,2].
	 */
	double[] solve(double[] rhsOfEq) throws Exception {
		double tmp;
		double[] result = new double[entries.length];
		
		// b shares the entries array, so the elimination works in place
		Matrix b = new Matrix(entries);

		// row echelon form
		for (int r=0;r<entries.length;r++) {
			// if diagonal entry 0, swap rows 
			if (b.entries[r][r]==0) {
				for (int s=r+1;s<entries.length;s++) {
					if (b.entries[s][r]!=0) {
						for (int c=r;c<entries.length;c++) {
							tmp = b.entries[r][c];
							b.entries[r][c] = b.entries[s][c];
							b.entries[s][c] = tmp;
						}
						tmp = rhsOfEq[r];
						rhsOfEq[r] = rhsOfEq[s];
						rhsOfEq[s] = tmp;
						
						break; // exit loop
					}
				}
			}
			
			// if diagonal entry nonzero, make that entry 1. 
			if (b.entries[r][r]!=0) {
				tmp = b.entries[r][r];
				
				for (int c=0;c<entries.length;c++) {
					b.entries[r][c] /= tmp;
				}
				
				rhsOfEq[r] /= tmp;
				
				// eliminate entries below the diagonal
				for (int s=r+1;s<entries.length;s++) {
					tmp = b.entries[s][r];					
					for (int c=r;c<entries.length;c++) {
						b.entries[s][c] -= b.entries[r][c]*tmp;
					}					
					
					rhsOfEq[s] -= rhsOfEq[r]*tmp; 
				}
			}
		}

		
		// backsubstitution
		for (int r=entries.length-1;r>=0;r--) {
			// A normalized pivot is exactly 1 since x/x is 1 for finite nonzero x; a pivot left at
			// 0 marks a free variable, set to 0, and the row must then be consistent or solve
			// throws.
			if (entries[r][r]==1) {
				result[r] = rhsOfEq[r];			
				for (int col=r+1;col<entries.length;col++) {
					result[r] -=  b.entries[r][col]*result[col];
				}
			}
			else {
				result[r] = 0;
				double s = 0;
				for (int col=r+1;col<entries.length;col++) {
					s +=  b.entries[r][col]*result[col];
				}
				if (s!=rhsOfEq[r]) {
					throw new Exception("No solution.");
				}
			}
		}
		
		return result;
	}
}
