/*
 * Phases a round can be in, each carrying its key string in a public field.
 */
package it.bluebird.mralxart.bunker.games.bunker.data;

public enum RoundType
{
	NONE("roundtype.none"),
	START_GAME("roundtype.start_game"),
	VOTE("roundtype.vote"),
	DISCUSSION("roundtype.discussion"),
	CANCEL_VOTE("roundtype.cancel_vote"),
	REVEAL("roundtype.reveal"),
	END_GAME("roundtype.end_game");

	public String name;

	RoundType(String name)
	{
		this.name = name;
	}
}
