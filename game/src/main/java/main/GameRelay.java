package main;

/**
 * Action adapter that runs one Game tick for a fixed game.
 */
final class GameRelay implements Action
{
    private Game game;
    
    GameRelay(Game game) { this.game = game; }
    
    public final void execute() { Game.tick(this.game); }
}
