/*
 * Curve categories, each pairing a key string with a weight, plus a lookup from a case-insensitive
 * constant name that returns null instead of throwing.
 */
package it.bluebird.mralxart.bunker.games.bunker.data;

import javax.annotation.Nullable;

public enum CurveType
{
	GENDER("curve.gender", 0.5),
	AGE("curve.age", 0.5),
	PHYSIQUE("curve.physique", 0.35),
	HEALTH("curve.health", 0.5),
	PHOBIA("curve.phobia", 0.35),
	PROFESSION("curve.profession", 0.35),
	HOBBY("curve.hobby", 0.1),
	LUGGAGE("curve.luggage", 0.1),
	INFO("curve.info", 0.05);

	public final String name;
	public final double weight;

	CurveType(String name, double weight)
	{
		this.name = name;
		this.weight = weight;
	}

	@Nullable
	public static CurveType valueByKey(String key)
	{
		CurveType curveType = null;
		try
		{
			// Matches the constant name, not the name field: "age" yields AGE, but "curve.age"
			// throws, is caught and leaves null; a null key throws NullPointerException from
			// toUpperCase.
			curveType = CurveType.valueOf(key.toUpperCase());
		}
		catch (IllegalArgumentException ignored)
		{
		}
		return curveType;
	}
}
