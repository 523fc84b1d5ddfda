/*
 * Supplies an indexed OpenGL pbuffer, reports whether one is available, and can be reset.
 */
package sage;

import javax.media.opengl.GLPbuffer;

public interface PbufferSource
{
	public boolean isAvailable();
	public GLPbuffer getPbuffer();
	public int getIndex();
	public void reset();
}
