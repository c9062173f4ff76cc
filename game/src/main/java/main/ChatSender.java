package main;

// where a chat box's text goes
public interface ChatSender
{
	void send(String text);
}
