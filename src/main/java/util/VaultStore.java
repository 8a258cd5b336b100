package util;

public class VaultStore {
}
