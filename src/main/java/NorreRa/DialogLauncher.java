/*
 * Wraps a SurfaceDialog in a Thread whose run() calls its show().
 */
package NorreRa;

class DialogLauncher extends Thread
{
	SurfaceDialog dialog;
	DialogLauncher( SurfaceDialog d ){dialog = d;}
	public void run( ){dialog.show(  );}
}
