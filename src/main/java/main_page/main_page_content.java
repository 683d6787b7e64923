/*
 * Builds the home screen: a styled chapter list on the left and, on the right, a card-switched
 * area holding an "about" page and one page per chapter listing its demo titles. The constructor
 * styles the list, then builds the about card and eight chapter cards, each registered under its
 * list label so that a selection can show it by name. Every text pane shares one setup that makes
 * it read-only and sends link clicks either to the system browser or to a submodel that replaces
 * the frame's content. Selection changes also set the frame's minimum size and pass the chosen
 * index plus one to mainPage.reshowGUI.
 */
package main_page;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class main_page_content extends JPanel implements ListSelectionListener{
    /**
     * Left column that holds the chapter list; the BoxLayout places it beside content.
     */
    JPanel directory;
    /**
     * Card panel whose cards are named by button_text entries, so valueChanged can show a card
     * from a list index.
     */
    JPanel content;
    CardLayout card_layout;
    /**
     * Shared by the page backgrounds, their inner borders and the list row separators, so these
     * all match.
     */
    Color _grey = new Color(0xFFEEEEEE, true);
    
	/**
	 * Three HTML fragments, each wrapped in its own paragraph by construct_page_main; they may
	 * hold anchors, which the pane's hyperlink listener handles.
	 */
	public static final String[] main_paragraphs = {
			"为了帮助学习数值分析的基本概念和主要的数值算法，本系统汇编了一些交互式演示程序模块(同45个)，"
			+ "部分算法模块来自国外相关教学网站。本系统的目的是辅助学生进行数值分析相关课程的学习。"
			+ "各算法模块按王立华编著的《数值分析与算法》一书从第一章到第八章的顺序编排。",
			"对于每个演示程序，使用者可以交互地选择问题数据和求解算法，然后通过图形等形象的方式得到计算结果的反馈。"
			+ "通过\"操作与思考\"可进一步巩固、扩展相关知识。",
			"本系统由清华大学计算机系<a href=\"http://numerics-lab.example/\" style=\"color:black\">Numlab课题组</a>维护。"
			+ "运行环境：JRE1.8版本及以上(<a href=\"https://www.oracle.com/java/technologies/javase/"
			+ "javase8-archive-downloads.html\" style=\"color:#439ef9\">点此下载</a>)。"};
    
    /**
     * Labels for both the list rows and the card names: index 0 is the about page and indexes 1 to
     * 8 are the chapters, so a list index is also a card key.
     */
    public static final String[] button_text = {
    		"主页", "数值计算导论", "非线性方程求根", "线性方程组直接解法", "线性方程组迭代解法", 
    		"矩阵特征值计算", "函数逼近与函数插值", "数值积分与数值微分", "常微分方程初值问题"};
    
    public static final String[] floating_point = {"1.1 浮点数系统", "1.2 舍入规则", "1.3 二次方程求根公式", 
    		"1.4 无穷级数求和", "1.5 这是一个多项式吗？"};
    
    public static final String[] non_linear_methods = {"2.1 区间二分法", "2.2 不动点迭代法" , "2.3 牛顿法", 
    		"2.4 割线法", "2.5 逆二次插值法", "2.6 解二维非线性方程组的牛顿法"};
    
    public static final String[] linear_equation = {"3.1 向量p范数", "3.2 矩阵条件数", "3.3 解的误差限", 
    		"3.4 采用部分主元的矩阵LU分解", "3.5 部分主元高斯-若当消去法求矩阵的逆", "3.6 Cholesky分解算法"};
    
    public static final String[] optimization = {"4.1 最速下降法求最小值点", "4.2 共轭梯度法求最小值点"};
    
    public static final String[] eigenvalue_problems = {"5.1 矩阵的特征向量", "5.2 格什戈林圆盘定理", 
    		"5.3 幂法/反幂法", "5.4 Householder变换", "5.5 用Householder变换作矩阵QR分解", 
    		"5.6 用Givens旋转变换作矩阵QR分解", "5.7 将矩阵正交变换为上Hessenberg阵", "5.8 带位移的QR算法"};
    
    public static final String[] approximation_and_interpolation = {"6.1 数据的线性最小二乘拟合", 
    		"6.2 多项式插值基函数", "6.3 牛顿插值", "6.4 分段三次插值", "6.5 多项式与样条插值的比较"};
    
    public static final String[] integral_and_differentiation = {"7.1 牛顿-科特斯公式", "7.2 Romberg积分算法", 
    		"7.3 自适应积分算法", "7.4 数值微分的有限差分法", "7.5 表格函数的数值微分", 
    		"7.6 理查森外推法计算微分"};
    
    public static final String[] ordinary_diffy_Q = {"8.1 欧拉法", "8.2 误差估计", "8.3 向后欧拉法", 
    		"8.4 梯形法", "8.5 龙格-库塔方法", "8.6 Adams多步法", "8.7 预测-校正格式"};
    
    /**
     * Each chapter's titles are wrapped as a single group, which matches the num_of_parts of 1
     * that the constructor passes; entry i feeds chapter page i + 1.
     */
    public static final String[][][] associated_methods = {{floating_point}, {non_linear_methods},
    		{linear_equation}, {optimization}, {eigenvalue_problems}, {approximation_and_interpolation},
    		{integral_and_differentiation}, {ordinary_diffy_Q}}; 
    
    /**
     * Intro text per chapter, indexed from 0, so entry i belongs to card button_text[i + 1].
     */
    static final String[] paragraphs = {
    		"下面的演示模块解释了有限精度浮点数系统的结构，以及其中的舍入规则，演示了抵消、"
			+ "“大数吃掉小数”等现象。",
    		"下面的演示模块说明了各种算法求解非线性方程、非线性方程组的详细过程和特点。",
    		"下面的演示模块说明了线性方程组求解问题中的重要概念，以及采用直接解法求解的详细过程。",
    		"下面的演示模块说明了几种线性方程组迭代解法的求解过程。",
    		"下面的演示模块说明了矩阵特征值的重要性质，以及计算特征值、特征向量的有关算法的详细过程。",
    		"下面的演示模块说明了线性最小二乘拟合的过程，以及采用不同基函数进行插值得到的结果。",
    		"下面的演示模块说明了进行数值积分和数值微分的各种方法。",
    		"下面的演示模块说明了各种常微分方程初值问题数值解法的详细过程。"
    };
    
    static final String[] page_5_sub_header = {"XXX未使用章节目录副标题", "XXX未使用章节目录副标题"};
    
    /**
     * Read as sub_headers[i - 1][k] only when a page has more than one group; with the
     * constructor's single-group calls these entries are never read.
     */
    static final String[][] sub_headers = {{}, {}, {}, {}, 	page_5_sub_header, {}, {}, {}};
    
    /**
     * The list's model is button_text itself, so row indexes line up with card names.
     */
    JList<String> cb = new JList<>(button_text);
    public main_page_content() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(Color.white);
        setupList(cb);

        directory = new JPanel();
        directory.setBounds(0, 0, 90, 535);
        directory.add(cb);
        directory.setBackground(Color.white);

        card_layout = new CardLayout();
        content = new JPanel(card_layout);

        // The about card is added first, which makes it the card a CardLayout shows before any
        // selection.
        construct_page_main();
        
        // Relies on paragraphs and associated_methods having eight entries and button_text nine; a
        // shorter array would throw here.
        for(int i = 0; i < 8; i ++) {
        	// Chapter numbers start at 1 so that button_text[i + 1] names the card, skipping the
        	// home label.
        	construct_page_i(i + 1, 1, 1, paragraphs[i], associated_methods[i]);
        }

        add(directory);
        add(content);
    }

    /**
     * Stacks three panes in rows 0 to 2 of one grid column; weighty 0.2, 4.5 and 2.0 share out
     * spare height, so the body paragraphs get most of it.
     */
    public void construct_page_main() {
        JPanel page_1 = new JPanel();
        page_1.setLayout(new GridBagLayout());
        page_1.setPreferredSize(new Dimension(370, 535));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        JEditorPane header = new JEditorPane();
        header.setContentType("text/html;charset=UTF-8");
        // A null background makes the pane take its parent's colour, here the page grey.
        header.setBackground(null);
        // Lets the pane use the font set below for text whose HTML sets no font.
        header.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        header.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 14));
        header.setText("<html><h1 style=\"color:#3C4D60; font-size:18px;\"><b>关于本系统</b></h1></html>");
        header.setPreferredSize(new Dimension(320, 70));
        setupTextPane(header);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.weightx = 0.0;
        c.gridwidth = 1;
        c.weighty = 0.2;
        c.gridx = 0;
        c.gridy = 0;
        page_1.add(header, c);

        JEditorPane p1 = new JEditorPane();
        p1.setContentType("text/html;charset=UTF-8");
        p1.setBackground(null);
        p1.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        p1.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 12));
        String para = "<html>";
        // Fixed at three to match main_paragraphs; the bottom margin of 40 spaces the paragraphs
        // apart.
        for(int i = 0; i < 3; i ++) {
        	para += "<p style=\"color:black; font-size: 14px; margin:0 0 40 0;\">" + main_paragraphs[i] + "</p>";
        }
        para += "</html>";
        p1.setText(para);
        p1.setPreferredSize(new Dimension(320, 190));
        setupTextPane(p1);
        c.weighty = 4.5;
        c.gridx = 0;
        c.gridy = 1;
        page_1.add(p1, c);

        JEditorPane header2 = new JEditorPane();
        header2.setContentType("text/html;charset=UTF-8");
        header2.setBackground(null);
        header2.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        header2.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 18));
        header2.setText("<html><h1 style=\"color:black; font-size:14px;\"><b> &laquo; 请根据各章目录选择要观看的演示</b></h1></html>");
        header2.setPreferredSize(new Dimension(300, 30));
        setupTextPane(header2);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.weightx = 0.1;
        c.weighty = 2.0;
        c.gridx = 0;
        c.gridy = 2;
        page_1.add(header2, c);

        page_1.setBackground(_grey);
        // The outer white border leaves a 15-pixel gap above and to the right; the inner grey
        // border pads the text inside the page.
        page_1.setBorder(new CompoundBorder(new MatteBorder(15, 0, 0, 15, Color.WHITE),new MatteBorder(5, 10, 0, 0, _grey)));

        content.add(page_1, button_text[0]);
    }
    
    /**
     * Rows are the header (0), the body (1), then per group k an optional subtitle at row 2k + 2
     * and its links at row 2k + 3. The shared constraints object carries values between adds, so
     * with one column the link row keeps gridwidth 2 from the body and spans the page.
     */
    public void construct_page_i(int i, int num_of_parts, int columns, String paragraph, String[][] hyperlinks) {
        JPanel page_2 = new JPanel();
        page_2.setLayout(new GridBagLayout());
        page_2.setPreferredSize(new Dimension(370, 535));
        page_2.setBackground(getBackground());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        JEditorPane header = new JEditorPane();
        header.setContentType("text/html;charset=UTF-8");
        header.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        header.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 14));
        // i picks the chapter label from button_text, so i must be between 1 and 8.
        header.setText("<html><h1 style=\"color:#3C4D60  font-size:18px\">"+ button_text[i] + "</h1></html>");
        header.setPreferredSize(new Dimension(100, 60));
        setupTextPane(header);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = 2;
        c.weightx = 0.5;
        c.gridx = 0;
        c.gridy = 0;
        page_2.add(header, c);

        JEditorPane body = new JEditorPane();
        body.setContentType("text/html;charset=UTF-8");
        body.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        body.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 12));
        // The parameter is rewritten in place as wrapped HTML; the caller's string is not
        // affected.
        paragraph = "<html><p style=\"color:black; font-size:14px\">" + paragraph + "</p></html>";
        body.setPreferredSize(new Dimension(100, 80));
        body.setText(paragraph);
        setupTextPane(body);
        c.gridwidth = 2;
        c.weightx = 0.5;
        c.weighty = 0.3;
        c.gridx = 0;
        c.gridy = 1;
        page_2.add(body, c);
        
        JEditorPane subtitles[] = new JEditorPane[num_of_parts];
        String subheaders[] = new String[num_of_parts];
        text_buttons[] hyperlink_fp = new text_buttons[num_of_parts];
        
        // The total across all groups is the denominator for each group's share of vertical
        // weight.
        int num_of_links = 0;
        for(int j = 0; j < num_of_parts; j ++) {
        	num_of_links += hyperlinks[j].length;
        }
        int prefix = 0;
        //prefix counts the links already placed on this page before the current group
        for(int k = 0; k < num_of_parts; k ++) {
        	
        	// Subtitles appear only for pages split into several groups; with one group the page
        	// goes straight from body to links.
        	if(num_of_parts > 1) {
        		subtitles[k] = new JEditorPane();
                subtitles[k].setContentType("text/html;charset=UTF-8");
                subtitles[k].putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
                subtitles[k].setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 12));
                subheaders[k] = "<html><p style=\"color:black; font-size: 14px; padding-bottom: 0px;\"><b>" +
                sub_headers[i-1][k] + "</b></p></html>";
                subtitles[k].setText(subheaders[k]);
                setupTextPane(subtitles[k]);
                c.anchor = GridBagConstraints.FIRST_LINE_START;
                c.weightx = 0.5;
                c.weighty = 0.0;
                c.gridx = 0;
                c.gridy = k * 2 + 2;
                page_2.add(subtitles[k], c);
        	}

        	if(columns == 2) {
        		c.gridwidth = 1;
        		//now the buttuon is separated into 2 columns, the corresponding 
            	//separation in the name list is hyper_columns[2][]
                String[][] hyper_columns = new String [2][(hyperlinks[k].length + 1) / 2];
            	
            	//separation
            	int len = hyperlinks[k].length;
            	int n;
            	for(n = 0; n < (len + 1) / 2; n ++) {
            		hyper_columns[0][n] = hyperlinks[k][n];
            	}
            	for(n = 0; n < len / 2; n ++) {
            		hyper_columns[1][n] = hyperlinks[k][(len + 1) / 2 + n];
            	}
                
                for(n = 0; n < 2; n ++) {
                	// prefix, the number of links already placed, is handed to each column's
                	// text_buttons together with the chapter number i.
                	hyperlink_fp[k] = new text_buttons(hyper_columns[n], i, prefix);
                    JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    container.setBackground(null);
                    container.add(hyperlink_fp[k]);
                    c.anchor = GridBagConstraints.FIRST_LINE_START;
                    if(n == 0) {
                    	c.weightx = 0.4;
                    } else {
                    	c.weightx = 1.0;
                    }
                    // The integer division happens before the result reaches the double weighty.
                    // With one group of 5 titles, num_of_links is 5 and the odd branch gives 30 /
                    // 5 = 6; with 6 titles the even branch gives 30 / 6 = 5.
                    if(len % 2 == 0)
                    	c.weighty = (5 * len) / num_of_links;
                    else
                    	c.weighty = (5 * (len + 1)) / num_of_links;
                    c.gridx = n;
                    c.gridy = k * 2 + 3;
                    page_2.add(container, c);
                    prefix += hyper_columns[n].length;
                }
        	}
            
            if(columns == 1) {
            	hyperlink_fp[k] = new text_buttons(hyperlinks[k], i, prefix);
	            JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
	            container.setBackground(null);
	            container.add(hyperlink_fp[k]);
	            c.anchor = GridBagConstraints.FIRST_LINE_START;
	            // With one group, len equals num_of_links, so this gives 5 + 0 = 5 for any nonzero
	            // count; an empty chapter would divide by zero here.
	            c.weighty = (5 * hyperlinks[k].length) / num_of_links + k;
	            c.gridx = 0;
	            c.gridy = k * 2 + 3;
	            page_2.add(container, c);
            }
            
            // Recomputed from scratch as the sum of group lengths 0 to k, so the next group's
            // prefix does not depend on what the two-column loop added.
            prefix = 0;
            for(int m = 0; m <= k; m ++) {
            	prefix += hyperlinks[m].length;
            }
        }

        page_2.setBackground(_grey);
        page_2.setBorder(new CompoundBorder(new MatteBorder(15, 0, 0, 15, Color.WHITE),new MatteBorder(10, 10, 0, 0, _grey)));
        // The card key must equal the list label, or valueChanged would show nothing for that row.
        content.add(page_2, button_text[i]);
        
        
    }

    /**
     * The list is its own selection listener target through this panel's valueChanged; the fixed
     * 56-pixel rows keep all nine labels evenly spaced.
     */
    public void setupList(JList<String> list){
        // A range can be selected, but valueChanged reads only getSelectedIndex, which returns the
        // lowest selected index.
        list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        list.addListSelectionListener(this);
        list.setCellRenderer(getRenderer());
        list.setLayoutOrientation(JList.VERTICAL);
        list.setFixedCellHeight(56);
        list.setVisibleRowCount(-1);
        list.setBackground(Color.white);
        Color _blue = new Color(0x439ef9);
        list.setForeground(_blue);
        Border outside = new MatteBorder(15, 16, 0, 16, Color.white);
        list.setBorder(outside);
        list.setFont(new Font("Microsoft YaHei UI", Font.BOLD, 20));
        list.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        list.setSelectionBackground(Color.lightGray);
        list.setSelectionForeground(Color.white);
    }

    public void setupTextPane(JEditorPane pane) {
    	pane.setEditable(false);
        // A null background plus setOpaque(true) paints the inherited parent colour, so panes
        // blend into the grey page.
        pane.setBackground(null);
        pane.setBorder(null);
        pane.setOpaque(true);
        pane.addHyperlinkListener(new HyperlinkListener()
        {
            @Override
			public void hyperlinkUpdate (HyperlinkEvent e)
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    // Links the pane can turn into a URL open in the system browser. Otherwise,
                    // either because getURL is null or because desktop browsing is unsupported,
                    // control falls to the in-app branch.
                    if (Desktop.isDesktopSupported() && e.getURL() != null)
                    {
                        try
                        {
                            Desktop.getDesktop ().browse (e.getURL ().toURI ());
                        }
                        catch (IOException e1)
                        {
                            e1.printStackTrace ();
                        }
                        catch (URISyntaxException e1)
                        {
                            e1.printStackTrace ();
                        }
                    }
                    else
                    {
                    	// The anchor's href text, readable even when it is not a valid URL, names
                    	// the demo to build.
                    	String name = e.getDescription().toString();
                    	Component curr = (Component) e.getSource();
                    	// Assumes the pane sits inside a JFrame; a different top-level window
                    	// would make this cast throw.
                    	JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(curr);
                    	JPanel model = new construct_submodel(name, frame);
                    	
                    	// The whole frame content is swapped for the demo, so this list and its
                    	// pages leave the frame.
                    	frame.getContentPane().removeAll();
                    	frame.getContentPane().add(model, 0);
            		    frame.setVisible(true);
            		    frame.getContentPane().doLayout();
            		    // pack resizes the frame to the new demo's preferred size after the layout
            		    // pass.
            		    frame.pack();
                    }
                }
            }
        });
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Both this and the pane listener cast the source to a component to find the enclosing
        // frame.
        int selection = ((JList) e.getSource()).getSelectedIndex();
        // Works because card names equal the list labels.
        card_layout.show(content, button_text[selection]);
        Component curr = (Component) e.getSource();
	    JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(curr);
	    // Set on every selection change, before mainPage.reshowGUI is called with the 1-based
	    // index.
	    frame.setMinimumSize(new Dimension(820, 700));
        mainPage.reshowGUI(frame, selection + 1);
    }
    
    private ListCellRenderer<? super String> getRenderer(){
        return new DefaultListCellRenderer(){
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Only the first row gets a top grey line, so the stacked rows show a single
                // separator line between each pair. The white outer border insets each line by 10
                // pixels on both sides.
                if(index == 0){
                    Border inner = BorderFactory.createMatteBorder(1, 0, 1, 0, _grey);
                    Border outer = BorderFactory.createMatteBorder(0, 10, 0, 10, Color.WHITE);
                    listCellRendererComponent.setBorder(BorderFactory.createCompoundBorder(outer, inner));
                }else{
                    Border inner = BorderFactory.createMatteBorder(0, 0, 1, 0, _grey);
                    Border outer = BorderFactory.createMatteBorder(0, 10, 0, 10, Color.WHITE);
                    listCellRendererComponent.setBorder(BorderFactory.createCompoundBorder(outer, inner));
                }
                return listCellRendererComponent;
            }
        };
    }
}
