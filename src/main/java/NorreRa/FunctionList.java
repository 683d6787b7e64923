package NorreRa;

import FenbeTra.Function;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class used to house functions.  You can add an object of type Function
 * to a FunctionList with a simple method, and several converter functions
 * are provided to get it into array or iterator form.  It is mainly to solve
 * simultaneous algebraic equations.
 *
 *@see Function
 */
public class FunctionList {
    /**
     * Raw list; the add method only accepts Function, which keeps the casts in get and toArray
     * valid.
     */
    ArrayList functions;
    public FunctionList() {
        functions = new ArrayList();
    }
    public void add(Function a) {
        functions.add(a);
    }
    public Function get(int i) {
       return (Function)functions.get(i);
    }
    public void clear() {
        functions.clear();
    }
    public int size(){
        return functions.size();
    }
    public Iterator iterator(){
        return functions.iterator();
    }
    /**
     * Order is insertion order, which FindRoot relies on to match rows of its Jacobian.
     */
    public Function[] toArray(){
        Function[] ret = new Function[functions.size()];
        Iterator it = functions.iterator();
        int i=0;
        while (it.hasNext()) ret[i++] = (Function)it.next();
        return ret;
    }
    public void remove(Function a){
    	functions.remove(a);
    }
    /**
     * Shallow copy: the list is new but the Function objects are shared.
     */
    public Object clone(){
    	FunctionList newFL = new FunctionList();
    	Iterator it = functions.iterator();
    	while(it.hasNext()){
    		newFL.add((Function)it.next());
    	}
    	return newFL;
    }

}
