package com.lanterel.activity;

/**
 * The start: run by the README's start command (surefire picks it only when named), it opens the
 * app from WelcomeActivity against the API server and writes each screen to target/screens/.
 */
public class StartApp extends StartPathTest {
}
