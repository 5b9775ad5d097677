package unnamed;

final class Mode {
    int value;
    // The mode in which ScriptInterpreter.loadIndexedValue looks its values up; nothing shows what sets it.
    static int mode;

    private Mode(int value) {
        this.value = value;
    }

    static Mode modeOne = new Mode(1);
    static Mode modeZero = new Mode(0);
    static Mode modeThree = new Mode(3);
    static Mode modeTwo = new Mode(2);
}
