/*
 * Turns a two-number name such as "2 3" into a demo panel and shows it inside a scroll pane built
 * by Model.addModel, together with two text paragraphs and a height value taken from Paragraphs.
 * The first number is treated as a 1-based category and lowered by one, and the second is used as
 * a 0-based id. construct_contour_model chooses a per-category method from the category, and that
 * method chooses the panel class from the id. Any category or id with no matching branch yields an
 * empty JPanel, while the Paragraphs lookup uses the same two indices.
 */
package main_page;

import chapter.eigenvalues.EigenIteration.EigenIteration;
import chapter.eigenvalues.Eigshow.EigShowGUI;
import chapter.eigenvalues.Gershgorin.Gershgorin;
import chapter.eigenvalues.Hessenberg.Hessenberg;
import chapter.eigenvalues.QRIteration.QRiteration;
import chapter.floating_point.FPSystem.FPSystem;
import chapter.floating_point.floatError.FloatErrorGUI;
import chapter.floating_point.infiniteseries.InfiniteSeries;
import chapter.floating_point.quadratic.Quadratic;
import chapter.floating_point.roundingrules.RoundingRules;
import chapter.integration.adaptivq.AdaptivQ;
import chapter.integration.fda.FDA;
import chapter.integration.nderivs.NDerivs;
import chapter.integration.nwtncote.NwtnCote;
import chapter.integration.richrdsn.Richrdsn;
import chapter.integration.romberg.Romberg;
import chapter.interpolation.PolyBase.PolyBase;
import chapter.interpolation.nwtnntrp.NwtnNtrp;
import chapter.interpolation.pcwcubic.PcwCubic;
import chapter.interpolation.plyspcmp.PlySpCmp;
import chapter.least_square.Data_Fitting.DataFitting;
import chapter.least_square.GivensQR.GivensQR;
import chapter.least_square.Householder.HouseHolder;
import chapter.least_square.HouseholderQR.HouseholderQR;
import chapter.linear_equations.ErrorBound.ErrorBound;
import chapter.linear_equations.PNorm.PNorm;
import chapter.linear_equations.cholesky.Cholesky;
import chapter.linear_equations.condition_number.ConditionNumber;
import chapter.linear_equations.gaussianelimination.GaussianElimination;
import chapter.linear_equations.gaussjordan.GaussJordan;
import chapter.nonlinear_eqn.FixedPoint.FixedPoint;
import chapter.nonlinear_eqn.InverseInterpolation.InverseInterpolation;
import chapter.nonlinear_eqn.Newton.Newton;
import chapter.nonlinear_eqn.Newton2D.Newton2D;
import chapter.nonlinear_eqn.Secant.Secant;
import chapter.nonlinear_eqn.bisection.Bisection;
import chapter.ode.adams.Adams;
import chapter.ode.backeulr.BackEulr;
import chapter.ode.errorest.ErrorEst;
import chapter.ode.eulrmthd.EulrMthd;
import chapter.ode.pcorrect.PCorrect;
import chapter.ode.rungekut.RungeKut;
import chapter.ode.trapzoid.Trapzoid;
import chapter.optimization.ConjugateGradient.ConjugateGradient;
import chapter.optimization.SteepestDescent.SteepestDescent;

import global.Model;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class construct_submodel extends JPanel {
    public construct_submodel(String name, JFrame frame){

        // name must hold at least two space-separated integers: a missing part throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. "2 3"
        // gives category 1 and id 3, which selects the Secant panel.
        String[] indexes = name.split(" ");
        int category = Integer.parseInt(indexes[0]) -1;
        int id = Integer.parseInt(indexes[1]);
        JPanel newContent = null;

        newContent = construct_contour_model(category, id);

        Paragraphs p = new Paragraphs();

        // The same category and id index the Paragraphs arrays, so the pair must also be in range
        // for those arrays.
        JScrollPane scroll_pane = Model.addModel(p.first_paragraphs[category][id], p.second_paragraphs[category][id], newContent, p.adjust_height[category][id],frame);
        // Scrolls to the top so the new page opens at its start.
        scroll_pane.getVerticalScrollBar().setValue(0);

        add(scroll_pane);

    }

    /**
     * Each model_in_cat method builds a new panel on every call, so a demo shown again starts
     * fresh. This one covers the floating_point demos with ids 0 to 4, and any other id gives an
     * empty panel.
     */
    public static JPanel model_in_cat_0(int id){
        if(id == 0){
            return new FPSystem();
        }else if(id ==1){
            return new RoundingRules();
        }else if(id == 2){
            return new Quadratic();
        }else if(id == 3){
            return new InfiniteSeries();
        }else if(id == 4){
            return new FloatErrorGUI();
        }
        return new JPanel();
    }
    /**
     * Category 1 covers the nonlinear_eqn demos, ids 0 to 5.
     */
    public static JPanel model_in_cat_1(int id){
        if(id == 0){
            return new Bisection();
        }else if(id == 1){
            return new FixedPoint();
        }else if(id == 2){
            return new Newton();
        }else if(id == 3){
            return new Secant();
        }else if(id == 4){
            return new InverseInterpolation();
        }else if(id == 5){
            return new Newton2D();
        }
        return new JPanel();
    }
    /**
     * Category 2 covers the linear_equations demos, ids 0 to 5.
     */
    public static JPanel model_in_cat_2(int id){
        if(id == 0){
            return new PNorm();
        }else if(id == 1){
            return new ConditionNumber();
        }else if(id == 2){
            return new ErrorBound();
        }else if(id == 3){
            return new GaussianElimination();
        }else if(id == 4){
            return new GaussJordan();
        }else if(id == 5){
            return new Cholesky();
        }
        return new JPanel();
    }
    /**
     * Category 3 covers the two optimization demos, ids 0 and 1.
     */
    public static JPanel model_in_cat_3(int id){
        if(id == 0){
            return new SteepestDescent();
        }else if(id == 1){
            return new ConjugateGradient();
        }
        return new JPanel();
    }
    /**
     * Category 4 mixes the eigenvalues demos with the HouseHolder, HouseholderQR and GivensQR
     * panels from least_square; ids run from 0 to 7.
     */
    public static JPanel model_in_cat_4(int id){
        if(id == 0){
            return new EigShowGUI();
        }else if(id == 1){
            return new Gershgorin();
        }else if(id == 2){
            return new EigenIteration();
        }else if(id == 3){
            return new HouseHolder();
        }else if(id == 4){
            return new HouseholderQR();
        }else if(id == 5){
            return new GivensQR();
        }else if(id == 6){
            return new Hessenberg();
        }else if(id == 7){
            return new QRiteration();
        }
        return new JPanel();
    }
    /**
     * Category 5 holds DataFitting from least_square at id 0, followed by the interpolation demos
     * at ids 1 to 4.
     */
    public static JPanel model_in_cat_5(int id){
        if(id == 0){
            return new DataFitting();
        }else if(id == 1){
            return new PolyBase();
        }else if(id == 2){
            return new NwtnNtrp();
        }else if(id == 3){
            return new PcwCubic();
        }else if(id == 4){
            return new PlySpCmp();
        }
        return new JPanel();
    }
    /**
     * Category 6 covers the integration demos, ids 0 to 5.
     */
    public static JPanel model_in_cat_6(int id){
        if(id == 0){
            return new NwtnCote();
        }else if(id == 1){
            return new Romberg();
        }else if(id == 2){
            return new AdaptivQ();
        }else if(id == 3){
            return new FDA();
        }else if(id == 4){
            return new NDerivs();
        }else if(id == 5){
            return new Richrdsn();
        }
        return new JPanel();
    }
    /**
     * Category 7 covers the ode demos, ids 0 to 6.
     */
    public static JPanel model_in_cat_7(int id){
        if(id == 0){
            return new EulrMthd();
        }else if(id == 1){
            return new ErrorEst();
        }else if(id == 2){
            return new BackEulr();
        }else if(id == 3){
            return new Trapzoid();
        }else if(id == 4){
            return new RungeKut();
        }else if(id == 5){
            return new Adams();
        }else if(id == 6){
            return new PCorrect();
        }
        return new JPanel();
    }
    /**
     * Receives the category already lowered to 0-based; values outside 0 to 7 give an empty panel
     * rather than an error.
     */
    public static JPanel construct_contour_model(int cat, int id){
        if(cat == 0){
            return model_in_cat_0(id);
        }else if(cat == 1){
            return model_in_cat_1(id);
        }else if(cat == 2){
            return model_in_cat_2(id);
        }else if(cat == 3){
            return model_in_cat_3(id);
        }else if(cat == 4){
            return model_in_cat_4(id);
        }else if(cat == 5){
            return model_in_cat_5(id);
        }else if(cat == 6){
            return model_in_cat_6(id);
        }else if(cat == 7){
            return model_in_cat_7(id);
        }
        return new JPanel();
    }
}
