package main;

// Takes the text a chat box sends.
public interface ChatSender
{
	void send(String text);
}
