/*
 * Declares an invisible pickup that counts level secrets. Each constructed instance adds one to
 * the save manager's secret total. The first entry adds one to the found count, reveals a secret
 * ground tile if one is still hidden, and shows the tally both in the HUD and in a message box.
 */
package com.ice.snorms.objects;

import com.ice.a.draw.Canvas;
import com.ice.engine.BlockType;
import com.ice.engine.GameEngine;
import com.ice.lighting.Tile2;
import com.ice.snorms.hud.HudMessages;
import com.ice.snorms.popup.MessageBox;
import com.lorvovia.util.Language;

public class SecretItem extends GameObject
{
	
	private boolean secretFound = false;
	
	public SecretItem( String id, String tag, String bookmark )
	{
		super( id, tag, bookmark );
		locked = false;
		gravityEnabled = false;
		active = false;
		setInteraction( BlockType.Pickable );
		
		// Track total number of secrets in a level
		GameEngine.instance.getSaveManager().setSecretTotal( GameEngine.instance.getSaveManager().getSecretTotal() + 1 );
	} // SecretItem

	@Override
	public void render( Canvas canvas, int deltai, int deltaj )
	{
	}

	@Override
	public void fireEnterOnce()
	{
		// secretFound keeps the counters from moving twice, even if onEnterFired has not yet been
		// set.
		if ( !onEnterFired && !secretFound ) {
			// Count each secret only once
			secretFound = true;
			
			if ( getGroundHit() != null && getGroundHit() instanceof Tile2 )
			{
				Tile2 groundHit = (Tile2) getGroundHit();
				// Reveal tile
				if ( groundHit.isSecret() && !groundHit.isRevealed() )
				{
					groundHit.activate( true );
				}
			}
			
			GameEngine.instance.getSaveManager().setSecretsFound( GameEngine.instance.getSaveManager().getSecretsFound() + 1 );
			int secrets = GameEngine.instance.getSaveManager().getSecretTotal();
			int found = GameEngine.instance.getSaveManager().getSecretsFound();
			// With 2 of 5 secrets found, both messages end in "(2/5)".
			HudMessages.instance.show( Language.get("msg_secret") + " (" + found + "/" + secrets + ")" );
			GameEngine.instance.scriptHandler.setSubScreen( new MessageBox( Language.get("msg_secret") + "\n(" + found + "/" + secrets + ")" ) );
		}
		
		// The parent call runs on every entry, not only the first.
		super.fireEnterOnce();
	}
	
}
