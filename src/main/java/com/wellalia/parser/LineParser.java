/*
 * Splits a script line into a lowercase command word, a list of space-separated arguments and the
 * trimmed raw text, and carries all three in ParsedLine. isCommand and getArgument parse the whole
 * line again on every call. getMessageAfter works on the raw string and does not parse it.
 */
package com.wellalia.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineParser {
    
    public ParsedLine parse(String line) {
        if (line == null || line.trim().isEmpty()) return null;
        
        String trimmed = line.trim();
        // Splits on single spaces only, so quoted text is not grouped and consecutive spaces
        // produce empty-string arguments.
        String[] parts = trimmed.split(" ");
        String command = parts[0].toLowerCase();
        
        List<String> args = new ArrayList<>();
        if (parts.length > 1) {
            // The subList view is copied into the ArrayList, so args does not depend on the parts
            // array.
            args.addAll(Arrays.asList(parts).subList(1, parts.length));
        }
        
        return new ParsedLine(command, args, trimmed);
    }
    
    public boolean isCommand(String line, String cmdName) {
        ParsedLine parsed = parse(line);
        return parsed != null && parsed.getCommand().equalsIgnoreCase(cmdName);
    }
    
    public String getArgument(String line, int index) {
        ParsedLine parsed = parse(line);
        // Returns null when the index is past the last argument. Example: index 2 on "give a b"
        // gives null, because the arguments are ["a", "b"].
        if (parsed != null && index < parsed.getArgs().size()) {
            return parsed.getArgs().get(index);
        }
        return null;
    }
    
    /**
     * Takes the text after the first occurrence of keyword anywhere in the line. Example:
     * "broadcast: hello" with ":" gives "hello".
     */
    public String getMessageAfter(String line, String keyword) {
        int index = line.indexOf(keyword);
        if (index != -1) {
            return line.substring(index + keyword.length()).trim();
        }
        return null;
    }
    
    /**
     * Stores the argument list it is given as is; the list is not copied.
     */
    public static class ParsedLine {
        private final String command;
        private final List<String> args;
        private final String raw;
        
        public ParsedLine(String command, List<String> args, String raw) {
            this.command = command;
            this.args = args;
            this.raw = raw;
        }
        
        public String getCommand() { return command; }
        public List<String> getArgs() { return args; }
        public String getRaw() { return raw; }
    }
}
