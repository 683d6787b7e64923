/*
 * Parses a text formula in the single variable x into a tree of nodes, then evaluates the formula
 * and its derivative at a given x. For a string, parse first calls adjust to turn the text into a
 * flat token list of nodes. adjust also inserts implicit multiplications and opens a FunctionNode
 * for every '(' (EQUAL for a plain group). parse then folds that list on an operator-precedence
 * stack into the single tree kept in root. The coefficient constructor builds a polynomial tree
 * directly instead, and evaluate, evaluateDerivative and show only work once root has been set by
 * one of these.
 */
package chapter.integration.fda;

import java.util.ArrayList;

public class Expression {
	
	/**
	 * Null after the no-argument constructor, so show, evaluate and evaluateDerivative would throw
	 * NullPointerException until it is set.
	 */
	ExpressionNode root;
	
	Expression(){
		
	}
		
	/**
	 * Any error from tokenizing, parenthesis matching or the derivative check reaches the caller
	 * as an Exception carrying a message.
	 */
	Expression(String s) throws Exception {
		try {
			parse(s);
		}
		catch(Exception e){
			throw e;
		}
	}
	
	void show(){
		System.out.println(root.toString());
	}
	
	/**
	 * Kind of the previous non-space character in adjust; it decides where an implicit
	 * multiplication goes and which sequences are rejected.
	 */
	enum LastType{
		
		NUMBER, VARIABLE, SIGN, NONE, LEFT_PARENTHESIS, RIGHT_PARENTHESIS, SPACE, FUNCTIONNAME
	
	}
	
	enum Sign{
		
		PLUS, MINUS, MULTIPLY, DIVIDE, POWER, NONE
		
	}
	
	/**
	 * EQUAL is the identity function used for a plain parenthesized group; NONE is what toFunction
	 * returns for an unknown name.
	 */
	enum Function{
		
		COS, SIN, TAN, SQRT, EQUAL, ABS, NONE
		
	}
	
	/**
	 * isConstant is true when a subtree holds no variable; evaluateDerivative gives d/dx at x by
	 * applying the chain rule recursively down the tree.
	 */
	abstract class ExpressionNode{
	
		public abstract String toString();
		
		public abstract double evaluate(double x);
		
		public abstract boolean canFindDerivative();
		
		public abstract boolean isConstant();
		
		public abstract double evaluateDerivative(double x);
	
	}
	
	class NumberNode extends ExpressionNode{
		
		public double number;
		
		NumberNode(double n){
			number=n;
		}
		
		public String toString(){
			return Double.toString(number);
		}
		
		public double evaluate(double x){
			return number;
		}
		
		public boolean canFindDerivative(){
			return true;
		}
		
		public boolean isConstant(){
			return true;
		}
		
		public double evaluateDerivative(double x){
			return 0;
		}
		
	}
	
	/**
	 * Only a token in the list from adjust; parse consumes it as a closing marker and never links
	 * it into the tree.
	 */
	class RightParenthesisNode extends ExpressionNode{
		
		RightParenthesisNode(){
		
		}
		
		public String toString(){
			return "";
		}
		
		public double evaluate(double x){
			return 0;
		}
		
		public boolean canFindDerivative(){
			return true;
		}	
		
		public boolean isConstant(){
			return true;
		}	
		
		public double evaluateDerivative(double x){
			return 0;
		}
		
	}
	
	class VariableNode extends ExpressionNode{
	
		char variable;
		
		VariableNode(char v){
			variable=v;
		}
		
		public String toString(){
			return String.valueOf(variable);
		}
		
		/**
		 * The stored character is ignored; every variable evaluates to the argument x.
		 */
		public double evaluate(double x){
			return x;
		}
		
		public boolean canFindDerivative(){
			return true;
		}	
		
		public boolean isConstant(){
			return false;
		}
		
		public double evaluateDerivative(double x){
			return 1;
		}
		
	}
	
	class SignNode extends ExpressionNode{
		
		Sign sign;
		ExpressionNode l,r;
		
		SignNode(Sign s){
			sign=s;
		}
		
		/**
		 * A higher value binds tighter; NONE gets 0.
		 */
		public int getPriority(){
			if(sign==Sign.PLUS || sign==Sign.MINUS) return 1;
			if(sign==Sign.MULTIPLY || sign==Sign.DIVIDE) return 2;
			if(sign==Sign.POWER) return 3;
			return 0;
		}
		
		/**
		 * Every binary node is fully parenthesized, so 1+2*x prints as (1.0+(2.0*x)).
		 */
		public String toString(){
			StringBuffer ret=new StringBuffer("");
			ret.append("(");
			ret.append(l.toString());
			if(sign==Sign.PLUS) ret.append("+");
			if(sign==Sign.MINUS) ret.append("-");
			if(sign==Sign.MULTIPLY) ret.append("*");
			if(sign==Sign.DIVIDE) ret.append("/");
			if(sign==Sign.POWER) ret.append("^");
			ret.append(r.toString());
			ret.append(")");
			
			return ret.toString();
		}
		
		public double evaluate(double x){
			if(sign==Sign.PLUS) return l.evaluate(x)+r.evaluate(x);
			if(sign==Sign.MINUS) return l.evaluate(x)-r.evaluate(x);
			if(sign==Sign.MULTIPLY) return l.evaluate(x)*r.evaluate(x);
			if(sign==Sign.DIVIDE) return l.evaluate(x)/r.evaluate(x);
			if(sign==Sign.POWER) return Math.pow(l.evaluate(x),r.evaluate(x));
			return 0;
		}		
		
		public boolean canFindDerivative(){
			// A power whose base and exponent both contain x, such as x^x, is rejected because
			// evaluateDerivative only handles a constant exponent or a constant base.
			if(sign==Sign.POWER && l.isConstant()==false && r.isConstant()==false) return false;
			return l.canFindDerivative() && r.canFindDerivative();
		}
		
		public boolean isConstant(){
			return l.isConstant() && r.isConstant();
		}
		
		public double evaluateDerivative(double x){
			if(sign==Sign.PLUS) return l.evaluateDerivative(x)+r.evaluateDerivative(x);
			if(sign==Sign.MINUS) return l.evaluateDerivative(x)-r.evaluateDerivative(x);
			if(sign==Sign.MULTIPLY) return l.evaluate(x)*r.evaluateDerivative(x)+l.evaluateDerivative(x)*r.evaluate(x);
			// Quotient rule: (l'r - lr') / r^2.
			if(sign==Sign.DIVIDE) return (l.evaluateDerivative(x)*r.evaluate(x)-l.evaluate(x)*r.evaluateDerivative(x))/Math.pow(r.evaluate(x), 2);
			if(sign==Sign.POWER){
				// With a constant exponent the power rule gives r*l^(r-1)*l', e.g. x^3 at 2 gives
				// 3*4*1 = 12; otherwise the base is constant and the result is ln(l)*l^r*r', e.g.
				// 2^x at 1 gives ln2*2, about 1.386.
				if(r.isConstant())
					return r.evaluate(x)*Math.pow(l.evaluate(x), r.evaluate(x)-1)*l.evaluateDerivative(x);
				else
					return Math.log(l.evaluate(x))*Math.pow(l.evaluate(x), r.evaluate(x))*r.evaluateDerivative(x);
				
			}
			return 0;
		}		
	
	}
	
	/**
	 * l is the argument; it stays null while the node is an open group on the parse stack and is
	 * set when the matching ')' arrives.
	 */
	class FunctionNode extends ExpressionNode{
	
		Function function;
		ExpressionNode l;
		
		FunctionNode(Function f){
			function=f;
		}
		
		public String toString(){
			StringBuffer ret=new StringBuffer("");
			if(function==Function.SIN) ret.append("sin");
			if(function==Function.COS) ret.append("cos");
			if(function==Function.TAN) ret.append("tan");
			if(function==Function.SQRT) ret.append("sqrt");
			if(function==Function.ABS) ret.append("abs");
			// A plain group prints only its contents, without extra parentheses.
			if(function==Function.EQUAL) return l.toString();
			ret.append("(");
			ret.append(l.toString());
			ret.append(")");
			return ret.toString();
		}
	
		public double evaluate(double x){
			if(function==Function.SIN) return Math.sin(l.evaluate(x));
			if(function==Function.COS) return Math.cos(l.evaluate(x));
			if(function==Function.TAN) return Math.tan(l.evaluate(x));
			if(function==Function.SQRT) return Math.sqrt(l.evaluate(x));
			if(function==Function.ABS) return Math.abs(l.evaluate(x));
			if(function==Function.EQUAL) return l.evaluate(x);
			return 0;
		}
		
		public boolean canFindDerivative(){
			return l.canFindDerivative();
		}
		
		public boolean isConstant(){
			return l.isConstant();
		}
		
		public double evaluateDerivative(double x){
			if(function==Function.SIN) return Math.cos(l.evaluate(x))*l.evaluateDerivative(x);
			if(function==Function.COS) return -Math.sin(l.evaluate(x))*l.evaluateDerivative(x);
			// Derivative of tan is 1/cos^2, times the inner derivative.
			if(function==Function.TAN) return 1/Math.pow(Math.cos(l.evaluate(x)), 2)*l.evaluateDerivative(x);
			if(function==Function.SQRT) return 0.5/Math.sqrt(l.evaluate(x))*l.evaluateDerivative(x);
			// The inner derivative takes the sign of the inner value; exactly at zero the result
			// is 0.
			if(function==Function.ABS){
				double tmp=l.evaluate(x);
				if(tmp>0) return l.evaluateDerivative(x); 
				else if(tmp<0) return -l.evaluateDerivative(x);
				else return 0;
			}
			if(function==Function.EQUAL) return l.evaluateDerivative(x);
			return 0;
		}
	
	}
	
	/**
	 * coefs[i] is the coefficient of x^i, folded into a left-nested sum: {1,2,3} prints as
	 * ((1.0+((x^1.0)*2.0))+((x^2.0)*3.0)). An empty array throws ArrayIndexOutOfBoundsException at
	 * coefs[0].
	 */
	Expression(double coefs[]){
	
		root=new NumberNode(coefs[0]);
		
		for(int i=1;i<coefs.length;i++){
		
			SignNode tmp,tmp2,tmp3;
			tmp2=new SignNode(Sign.POWER);
			tmp2.l=new VariableNode('x');
			tmp2.r=new NumberNode(i);
			tmp3=new SignNode(Sign.MULTIPLY);
			tmp3.l=tmp2;
			tmp3.r=new NumberNode(coefs[i]);
			tmp=new SignNode(Sign.PLUS);
			tmp.l=root;
			tmp.r=tmp3;
			root=tmp;
		
		}
	
	}
	
	/**
	 * On the parse stack, a sign or function node with its left child set has become an operand;
	 * without one it is still a pending operator or an open group. Numbers and variables return
	 * false, so callers test the node type first.
	 */
	boolean isProcessed(ExpressionNode e){
		if(e instanceof FunctionNode) if(((FunctionNode)e).l==null) return false; else return true;
		if(e instanceof SignNode) if(((SignNode)e).l==null) return false; else return true;
		return false;
	}
	
	Sign toSign(String s){
		s=s.toLowerCase();
		if(s.compareTo("+")==0) return Sign.PLUS;
		if(s.compareTo("-")==0) return Sign.MINUS;
		if(s.compareTo("*")==0) return Sign.MULTIPLY;
		if(s.compareTo("/")==0) return Sign.DIVIDE;
		if(s.compareTo("^")==0) return Sign.POWER;
		return Sign.NONE;
	}
	
	/**
	 * Lowercasing makes names case-insensitive, so "SIN" maps to SIN.
	 */
	Function toFunction(String s){
		s=s.toLowerCase();
		if(s.compareTo("sin")==0) return Function.SIN;
		if(s.compareTo("cos")==0) return Function.COS;
		if(s.compareTo("tan")==0) return Function.TAN;
		if(s.compareTo("sqrt")==0) return Function.SQRT;
		if(s.compareTo("abs")==0) return Function.ABS;
		return Function.NONE;
	
	}
	
	Sign toSign(char s){
		return toSign(String.valueOf(s));
	}
	
	/**
	 * True when the entry below the top is a minus with no left operand: it sits at the bottom of
	 * the stack or directly above a pending operator or open group. E.g. the stack [-, 3] gives
	 * true.
	 */
	private boolean isUnaryMinusBelowTop(ArrayList<ExpressionNode> stack){
		if(stack.size()<2 || !(stack.get(stack.size()-2) instanceof SignNode) || ((SignNode)(stack.get(stack.size()-2))).sign!=Sign.MINUS) return false;
		if(stack.size()==2) return true;
		ExpressionNode e=stack.get(stack.size()-3);
		return (e instanceof SignNode || e instanceof FunctionNode) && !isProcessed(e);
	}
	
	/**
	 * Spaces leave last unchanged, so "1 2" is read as the number 12. Letters other than x collect
	 * into functionName until a '(' turns them into a FunctionNode.
	 */
	ArrayList<ExpressionNode> adjust(String str) throws Exception{
		
		ArrayList<ExpressionNode> s=new ArrayList<ExpressionNode>();
		LastType last=LastType.NONE;
		LastType newLast=LastType.NONE;
		boolean decimalPoint=false;
		String functionName="";
		int nParentheses=0;
		double base=0;
		
		for(int i=0;i<str.length();i++) {
		
			char c=str.charAt(i);
			
			if(('0'<=c && c<='9') || c=='.'){
			
				// Rejects a digit straight after a name, as in "sin2".
				if(last==LastType.FUNCTIONNAME) throw new Exception("The argument must be in parentheses.");
				
				if(last!=LastType.NUMBER){//last not digit
					// A number can't start with a point, as in ".5".
					if(c=='.') throw new Exception("There must be a number before the decimal point.");
					//Decide multiply sign.
					if(last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS){
						s.add(new SignNode(Sign.MULTIPLY));
					}
					s.add(new NumberNode(c-'0'));
					decimalPoint=false;
				}
				else{//last digit
					if('0'<=c && c<='9') {
						if (decimalPoint){
							NumberNode node;
							// Scaling base before adding gives the first fractional digit weight
							// 0.1; "12.5" runs 1, 12, point (base 1), then 12 + 5*0.1 = 12.5.
							base/=10;
							node=(NumberNode) s.get(s.size()-1);
							node.number+=(c-'0')*base;
						} else {
							((NumberNode)s.get(s.size()-1)).number=((NumberNode)s.get(s.size()-1)).number*10+(c-'0');
						}
					} else {
						if(decimalPoint) throw new Exception("There can't be more than one decimal point in a number.");
						decimalPoint=true;
						base=1;
					}
				}
				
				newLast=LastType.NUMBER;
				
			}
			else if(c=='+' || c=='-' || c=='*' || c=='/' || c=='^'){
				
				Sign sign=toSign(c);
				// Only minus may open the input, follow '(' or follow another sign; parse treats
				// such a minus as unary.
				if((i==0 || last==LastType.LEFT_PARENTHESIS || last==LastType.SIGN) && sign!=Sign.MINUS) throw new Exception("Double signs.");
				if(last==LastType.FUNCTIONNAME) throw new Exception("x is the only variable.");
				
				s.add(new SignNode(sign));
				
				newLast=LastType.SIGN;
				
			}
			else if(c=='('){
			
				nParentheses++;
				
				// A group right after a number, x or ')' is multiplied in, so "2(x+1)" becomes 2 *
				// (x+1).
				if(last==LastType.NUMBER || last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS){
					s.add(new SignNode(Sign.MULTIPLY));
					s.add(new FunctionNode(Function.EQUAL));
				}
				else{
					if(last==LastType.FUNCTIONNAME){
						// A name such as "foo(" that toFunction doesn't know is rejected here.
						if(toFunction(functionName)==Function.NONE) throw new Exception("Don't know the function "+functionName+".");
						s.add(new FunctionNode(toFunction(functionName)));
					}
					else 
						s.add(new FunctionNode(Function.EQUAL));
				}
				
				newLast=LastType.LEFT_PARENTHESIS;
				
			}
			else if(c==')'){
			
				// The counter must never go negative while scanning; the check after the loop
				// catches unclosed groups.
				if(--nParentheses<0) throw new Exception("Parentheses are mismatched.");
				// Rejects an empty group "()" or a dangling sign as in "(1+)".
				if(i==0 || last==LastType.LEFT_PARENTHESIS || last==LastType.SIGN) throw new Exception("There must be a number before a right parenthesis.");
				if(last==LastType.FUNCTIONNAME) throw new Exception("x is the only variable.");
				s.add(new RightParenthesisNode());
				
				newLast=LastType.RIGHT_PARENTHESIS;
				
			}
			else if(c=='x' || c=='X'){
			
				// A function argument needs parentheses, so "sinx" is rejected.
				if(last==LastType.FUNCTIONNAME) throw new Exception("The argument must be in parentheses.");
			
				// Implicit multiplication for "2x", "xx" and ")x".
				if(last==LastType.NUMBER || last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS)
					s.add(new SignNode(Sign.MULTIPLY));
				
				s.add(new VariableNode('x'));
				
				newLast=LastType.VARIABLE;
								
			}
			else if(c==' '){}
			else{
			
				// A name starting after an operand is multiplied in, so "2sin(x)" gives 2 *
				// sin(x).
				if(last==LastType.NUMBER || last==LastType.VARIABLE || last==LastType.RIGHT_PARENTHESIS)
					s.add(new SignNode(Sign.MULTIPLY));
				if(last==LastType.FUNCTIONNAME)
					functionName=functionName+Character.toString(c);
				else
					functionName=Character.toString(c);			
				
				newLast=LastType.FUNCTIONNAME;
			
			}
			
			last=newLast;
			
		}
		
		if(nParentheses!=0){
			throw new Exception("Parentheses are mismatched.");
		}
		
		return s;
	}
	
	/**
	 * The stack holds operands, which may be processed sign or function nodes, between pending
	 * operators and open groups, whose left child is still null.
	 */
	void parse(String str) throws Exception{
	
		ArrayList<ExpressionNode> input;
		
		try{
			input=adjust(str);
		}
		catch(Exception e){
			throw e;
		}
		
		ArrayList<ExpressionNode> stack=new ArrayList<ExpressionNode>();
		
		ExpressionNode tmp;
		
		for(int i=0;i<input.size();i++){
		
			if(input.get(i) instanceof NumberNode){
				stack.add(input.get(i));
			}
			else if(input.get(i) instanceof SignNode){
				
				SignNode s=(SignNode)(input.get(i));
				// A minus with no operand on its left (empty stack, or a pending operator or open
				// group on top) is pushed as unary, with no reduction.
				if(s.sign==Sign.MINUS && 
						(stack.size()==0 || 
								(stack.get(stack.size()-1) instanceof SignNode && !isProcessed(stack.get(stack.size()-1))) || 
								(stack.get(stack.size()-1) instanceof FunctionNode && !isProcessed(stack.get(stack.size()-1))))){
					stack.add(input.get(i));
					continue;
				}
				
				// Reduces while the operator below the top binds at least as tightly as the new
				// one, or is a unary minus and the new one is not a power. Because equal priority
				// also reduces, operators group to the left, so 2^3^2 is (2^3)^2.
				while(stack.size()>1 && stack.get(stack.size()-2) instanceof SignNode && (((SignNode)(stack.get(stack.size()-2))).getPriority()>=s.getPriority() || (s.sign!=Sign.POWER && isUnaryMinusBelowTop(stack)))){
				
					// A minus with nothing to its left becomes 0 minus the top, so -3*2 reduces
					// here to (0-3)*2. A following power doesn't trigger this, so -2^2 ends up as
					// 0-(2^2).
					if(stack.size()==2 || ((stack.get(stack.size()-3) instanceof SignNode || stack.get(stack.size()-3) instanceof FunctionNode) && !isProcessed(stack.get(stack.size()-3)))){
						((SignNode)(stack.get(stack.size()-2))).l=new NumberNode(0);
						((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
						tmp=stack.get(stack.size()-2);
						stack.remove(stack.size()-1);
						stack.remove(stack.size()-1);
						stack.add(tmp);
						continue;
					}
					((SignNode)(stack.get(stack.size()-2))).l=stack.get(stack.size()-3);
					((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
					tmp=stack.get(stack.size()-2);
					stack.remove(stack.size()-1);
					stack.remove(stack.size()-1);
					stack.remove(stack.size()-1);
					stack.add(tmp);
				}
				
				stack.add(input.get(i));
				
			}
			else if(input.get(i) instanceof FunctionNode){
			
				stack.add(input.get(i));
				
			}
			else if(input.get(i) instanceof RightParenthesisNode){
			
				// Reduces every pending operator above the group's open FunctionNode; the loop
				// stops when that node sits just below the single remaining operand.
				while(stack.get(stack.size()-2) instanceof SignNode){
					
					// A processed node here is a left operand; an unprocessed one means the minus
					// above it is unary.
					if(stack.get(stack.size()-3) instanceof SignNode || stack.get(stack.size()-3) instanceof FunctionNode){
						if(isProcessed(stack.get(stack.size()-3))){
							((SignNode)(stack.get(stack.size()-2))).l=stack.get(stack.size()-3);
							((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
							tmp=stack.get(stack.size()-2);
							stack.remove(stack.size()-1);
							stack.remove(stack.size()-1);
							stack.remove(stack.size()-1);
							stack.add(tmp);
						}
						else{
							((SignNode)(stack.get(stack.size()-2))).l=new NumberNode(0);
							((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
							tmp=stack.get(stack.size()-2);
							stack.remove(stack.size()-1);
							stack.remove(stack.size()-1);
							stack.add(tmp);
						}
						
					}
					else{
						((SignNode)(stack.get(stack.size()-2))).l=stack.get(stack.size()-3);
						((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
						tmp=stack.get(stack.size()-2);
						stack.remove(stack.size()-1);
						stack.remove(stack.size()-1);
						stack.remove(stack.size()-1);
						stack.add(tmp);
					}
					
				}
				
				// The finished subtree becomes the group's argument, which marks the FunctionNode
				// as processed so it counts as an operand.
				tmp=stack.get(stack.size()-1);
				stack.remove(stack.size()-1);
				((FunctionNode)(stack.get(stack.size()-1))).l=tmp;
				
			}
			else if(input.get(i) instanceof VariableNode){
			
				stack.add(input.get(i));
				
			}
		
		}
		
		// Operators still pending bind more loosely the lower they sit, so reducing from the top
		// keeps precedence: 1+2*3 folds 2*3 first.
		while(stack.size()>1){
		
			//A leading minus has no left operand.
			if(stack.size()==2 || ((stack.get(stack.size()-3) instanceof SignNode || stack.get(stack.size()-3) instanceof FunctionNode) && !isProcessed(stack.get(stack.size()-3)))){
				((SignNode)(stack.get(stack.size()-2))).l=new NumberNode(0);
				((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
				tmp=stack.get(stack.size()-2);
				stack.remove(stack.size()-1);
				stack.remove(stack.size()-1);
				stack.add(tmp);
				continue;
			}
			((SignNode)(stack.get(stack.size()-2))).l=stack.get(stack.size()-3);
			((SignNode)(stack.get(stack.size()-2))).r=stack.get(stack.size()-1);
			tmp=stack.get(stack.size()-2);
			stack.remove(stack.size()-1);
			stack.remove(stack.size()-1);
			stack.remove(stack.size()-1);
			stack.add(tmp);
		
		}
		
		// An empty or all-space string leaves the stack empty, and this get then throws
		// IndexOutOfBoundsException.
		root=stack.get(0);
		
		// root is already assigned when this check throws.
		if(root.canFindDerivative()==false) throw new Exception("Too complicated. The function must be either a power function or an exponential function.");
		
	}
	
	double evaluate(double x){
		return root.evaluate(x);
	}
	
	double evaluateDerivative(double x){
		return root.evaluateDerivative(x);
	}
	
}
