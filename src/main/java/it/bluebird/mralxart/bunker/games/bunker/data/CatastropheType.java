/*
 * Fixed set of catastrophe kinds, each holding a title key, a description key and a float chance
 * that the getters return unchanged; how these values are used and weighted is decided elsewhere.
 */
package it.bluebird.mralxart.bunker.games.bunker.data;

public enum CatastropheType
{
	NUCLEAR_WINTER("NUCLEAR_WINTER_TITLE", "NUCLEAR_WINTER_DESC", 0.6F),
	BLACK_DEATH("BLACK_DEATH_TITLE", "BLACK_DEATH_DESC", 0.4F),
	NUCLEAR_WAR("NUCLEAR_WAR_TITLE", "NUCLEAR_WAR_DESC", 0.5F),
	WAR_TIME("WAR_TIME_TITLE", "WAR_TIME_DESC", 0.5F),
	AI_ATTACK("AI_ATTACK_TITLE", "AI_ATTACK_DESC", 0.4F),
	ALIEN_INVASION("ALIEN_INVASION_TITLE", "ALIEN_INVASION_DESC", 0.5F),
	PLANT_INVASION("PLANT_INVASION_TITLE", "PLANT_INVASION_DESC", 0.4F),
	ZOMBIE_APOCALYPSE("ZOMBIE_APOCALYPSE_TITLE", "ZOMBIE_APOCALYPSE_DESC", 0.5F),
	ANOMALOUS_HEAT("ANOMALOUS_HEAT_TITLE", "ANOMALOUS_HEAT_DESC", 0.4F),
	METEOR_IMPACT("METEOR_IMPACT_TITLE", "METEOR_IMPACT_DESC", 0.4F);

	private final String title;
	private final String description;
	/**
	 * Chances set here run from 0.4 to 0.6 and sum to 4.6, so they are independent per-type values
	 * rather than shares of one distribution.
	 */
	private final float chance;

	CatastropheType(String title, String description, float chance)
	{
		this.title = title;
		this.description = description;
		this.chance = chance;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public float getChance()
	{
		return chance;
	}
}
