package chapter.ode.pcorrect.odes;

import math.Function;

/**
 * Implements a function of the form c<sup> * e</sup><sup>bx</sup>.
 * This is concrete implementation of math.Function used to
 * graph the solutions to the Exponential ODEs.
 * */
class ExpFunction
  implements Function {

  private double constant, // c
                 rate;     // b

   /**
    * Initializes with the <code>constant</code> and <code>rate</code>
    * for the function.
    * */
   ExpFunction(double c, double r){constant = c;rate = r;}

   /**
    * Returns constant * e^(rate*t); constant 2 with rate -1 gives 2/e at t = 1.
    */
   public double eval(double t){
     return constant * Math.exp(rate*t);
   }


}
