-- the game's first script, version 2
print("main v2")
