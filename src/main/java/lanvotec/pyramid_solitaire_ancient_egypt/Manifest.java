/*
 * Declares the app's custom C2D_MESSAGE permission name as a constant.
 */
package lanvotec.pyramid_solitaire_ancient_egypt;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "lanvotec.pyramid_solitaire_ancient_egypt.permission.C2D_MESSAGE";
	}
}
